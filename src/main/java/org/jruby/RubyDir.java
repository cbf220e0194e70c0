package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Dir: a directory being read. */
public class RubyDir extends RubyObject {
    public RubyDir(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createDirClass(Ruby runtime) {
        RubyClass dirClass = runtime.defineClass("Dir", runtime.getObject());
        dirClass.setAllocator((r, k) -> new RubyDir(r, k));
        dirClass.includeModule(runtime.getEnumerable());
        dirClass.defineSingletonMethod("[]", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 0), 1, 2);
        dirClass.defineSingletonMethod("chdir", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 1), 0, 1);
        dirClass.defineSingletonMethod("chroot", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 2), 1, 1);
        dirClass.defineMethod("close", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 3), 0, 0);
        dirClass.defineMethod("each", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 4), 0, 0);
        dirClass.defineMethod("entries", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 5), 0, 0);
        dirClass.defineSingletonMethod("entries", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 6), 1, 1);
        dirClass.defineSingletonMethod("foreach", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 7), 1, 1);
        dirClass.defineSingletonMethod("getwd", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 8), 0, 0);
        dirClass.defineSingletonMethod("pwd", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 8), 0, 0);
        dirClass.defineSingletonMethod("glob", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 9), 1, 2);
        dirClass.defineMethod("initialize", new RubyDirInvoker(dirClass, Visibility.PRIVATE, 10), 1, 1);
        dirClass.defineSingletonMethod("mkdir", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 11), 1, 2);
        dirClass.defineSingletonMethod("open", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 12), 1, 1);
        dirClass.defineMethod("path", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 13), 0, 0);
        dirClass.defineMethod("read", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 14), 0, 0);
        dirClass.defineMethod("rewind", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 15), 0, 0);
        dirClass.defineSingletonMethod("rmdir", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 16), 1, 1);
        dirClass.defineSingletonMethod("delete", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 16), 1, 1);
        dirClass.defineSingletonMethod("unlink", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 16), 1, 1);
        dirClass.defineMethod("seek", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 17), 1, 1);
        dirClass.defineMethod("pos=", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 18), 1, 1);
        dirClass.defineMethod("tell", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 19), 0, 0);
        dirClass.defineMethod("pos", new RubyDirInvoker(dirClass, Visibility.PUBLIC, 19), 0, 0);
        return dirClass;
    }

    // ---- not written yet

    public IRubyObject read() {
        throw RubyObject.notImplemented(getRuntime(), "RubyDir.read");
    }

    public IRubyObject tell() {
        throw RubyObject.notImplemented(getRuntime(), "RubyDir.tell");
    }

    public static IRubyObject open(IRubyObject recv, IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyDir.open");
    }

    public IRubyObject entries() {
        throw RubyObject.notImplemented(getRuntime(), "RubyDir.entries");
    }

    public static IRubyObject aref(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyDir.aref");
    }

    public static IRubyObject chdir(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyDir.chdir");
    }

    public static IRubyObject chroot(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyDir.chroot");
    }

    public IRubyObject close() {
        throw RubyObject.notImplemented(getRuntime(), "RubyDir.close");
    }

    public IRubyObject each(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyDir.each");
    }

    public static IRubyObject entries(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyDir.entries");
    }

    public static IRubyObject foreach(IRubyObject recv, IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyDir.foreach");
    }

    public static IRubyObject getwd(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyDir.getwd");
    }

    public static IRubyObject glob(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyDir.glob");
    }

    public IRubyObject initialize(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyDir.initialize");
    }

    public static IRubyObject mkdir(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyDir.mkdir");
    }

    public IRubyObject path() {
        throw RubyObject.notImplemented(getRuntime(), "RubyDir.path");
    }

    public IRubyObject rewind() {
        throw RubyObject.notImplemented(getRuntime(), "RubyDir.rewind");
    }

    public static IRubyObject rmdir(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyDir.rmdir");
    }

    public IRubyObject seek(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyDir.seek");
    }

    public IRubyObject set_pos(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyDir.set_pos");
    }
}
