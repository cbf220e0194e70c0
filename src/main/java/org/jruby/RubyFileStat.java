package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** File::Stat: the status of a file. */
public class RubyFileStat extends RubyObject {
    public RubyFileStat(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createFileStatClass(Ruby runtime) {
        RubyClass statClass = runtime.defineClassUnder("Stat", runtime.getObject(), runtime.getClass("File"));
        statClass.setAllocator((r, k) -> new RubyFileStat(r, k));
        statClass.includeModule(runtime.getComparable());
        statClass.defineMethod("ftype", new RubyFileStatInvoker$ftype_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("gid", new RubyFileStatInvoker$gid_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("grpowned?", new RubyFileStatInvoker$group_owned_p_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("initialize_copy", new RubyFileStatInvoker$initialize_copy_method_1_0(statClass, Visibility.PRIVATE), 1, 1);
        statClass.defineMethod("initialize", new RubyFileStatInvoker$initialize_method_1_0(statClass, Visibility.PRIVATE), 1, 1);
        statClass.defineMethod("ino", new RubyFileStatInvoker$ino_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("inspect", new RubyFileStatInvoker$inspect_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("mode", new RubyFileStatInvoker$mode_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("mtime", new RubyFileStatInvoker$mtime_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("nlink", new RubyFileStatInvoker$nlink_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("owned?", new RubyFileStatInvoker$owned_p_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("pipe?", new RubyFileStatInvoker$pipe_p_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("rdev_major", new RubyFileStatInvoker$rdevMajor_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        statClass.defineMethod("rdev_minor", new RubyFileStatInvoker$rdevMinor_method_0_0(statClass, Visibility.PUBLIC), 0, 0);
        return statClass;
    }

    // ---- not written yet

    public IRubyObject pipe_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.pipe_p");
    }

    public IRubyObject mode() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.mode");
    }

    public IRubyObject owned_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.owned_p");
    }

    public IRubyObject ftype() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.ftype");
    }

    public IRubyObject gid() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.gid");
    }

    public IRubyObject rdevMinor() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.rdevMinor");
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.initialize_copy");
    }

    public IRubyObject ino() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.ino");
    }

    public IRubyObject mtime() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.mtime");
    }

    public IRubyObject initialize(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.initialize");
    }

    public IRubyObject nlink() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.nlink");
    }

    public IRubyObject group_owned_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.group_owned_p");
    }

    public IRubyObject rdevMajor() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFileStat.rdevMajor");
    }
}
