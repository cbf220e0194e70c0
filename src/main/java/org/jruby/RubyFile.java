package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A File: an IO on a path. */
public class RubyFile extends RubyIO {
    public RubyFile(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createFileClass(Ruby runtime) {
        RubyClass fileClass = runtime.defineClass("File", runtime.getClass("IO"));
        fileClass.setAllocator((r, k) -> new RubyFile(r, k));
        fileClass.defineMethod("atime", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 0), 0, 0);
        fileClass.defineSingletonMethod("atime", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 1), 1, 1);
        fileClass.defineSingletonMethod("basename", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 2), 1, 2);
        fileClass.defineMethod("chmod", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 3), 1, 1);
        fileClass.defineSingletonMethod("chmod", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 4), 2, -1);
        fileClass.defineMethod("chown", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 5), 2, 2);
        fileClass.defineSingletonMethod("chown", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 6), 3, -1);
        fileClass.defineMethod("close", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 7), 0, 0);
        fileClass.defineMethod("ctime", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 8), 0, 0);
        fileClass.defineSingletonMethod("ctime", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 9), 1, 1);
        fileClass.defineSingletonMethod("dirname", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 10), 1, 1);
        fileClass.defineSingletonMethod("expand_path", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 11), 1, 3);
        fileClass.defineSingletonMethod("extname", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 12), 1, 1);
        fileClass.defineMethod("flock", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 13), 1, 1);
        fileClass.defineSingletonMethod("fnmatch", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 14), 2, 3);
        fileClass.defineSingletonMethod("ftype", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 15), 1, 1);
        fileClass.defineMethod("initialize", new RubyFileInvoker(fileClass, Visibility.PRIVATE, 16), 1, 3);
        fileClass.defineMethod("inspect", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 17), 0, 0);
        fileClass.defineSingletonMethod("join", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 18), 0, -1);
        fileClass.defineMethod("lchmod", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 19), 1, 1);
        fileClass.defineSingletonMethod("lchmod", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 20), 2, -1);
        fileClass.defineMethod("lchown", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 21), 2, 2);
        fileClass.defineSingletonMethod("lchown", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 22), 3, -1);
        fileClass.defineSingletonMethod("link", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 23), 2, 2);
        fileClass.defineMethod("lstat", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 24), 0, 0);
        fileClass.defineSingletonMethod("lstat", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 25), 1, 1);
        fileClass.defineMethod("mtime", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 26), 0, 0);
        fileClass.defineSingletonMethod("mtime", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 27), 1, 1);
        fileClass.defineSingletonMethod("open", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 28), 1, 3);
        fileClass.defineMethod("path", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 29), 0, 0);
        fileClass.defineSingletonMethod("readlink", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 30), 1, 1);
        fileClass.defineSingletonMethod("rename", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 31), 2, 2);
        fileClass.defineSingletonMethod("split", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 32), 1, 1);
        fileClass.defineMethod("stat", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 33), 0, 0);
        fileClass.defineSingletonMethod("stat", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 34), 1, 1);
        fileClass.defineSingletonMethod("symlink", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 35), 2, 2);
        fileClass.defineMethod("truncate", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 36), 1, 1);
        fileClass.defineSingletonMethod("truncate", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 37), 2, 2);
        fileClass.defineSingletonMethod("umask", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 38), 0, 1);
        fileClass.defineSingletonMethod("unlink", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 39), 0, -1);
        fileClass.defineSingletonMethod("delete", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 39), 0, -1);
        fileClass.defineSingletonMethod("utime", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 40), 2, -1);
        return fileClass;
    }

    // ---- not written yet

    public static IRubyObject truncate(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.truncate");
    }

    public static IRubyObject open(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.open");
    }

    public IRubyObject atime() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.atime");
    }

    public static IRubyObject atime(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.atime");
    }

    public static IRubyObject basename(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.basename");
    }

    public IRubyObject chmod(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.chmod");
    }

    public static IRubyObject chmod(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.chmod");
    }

    public IRubyObject chown(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.chown");
    }

    public static IRubyObject chown(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.chown");
    }

    public IRubyObject close() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.close");
    }

    public IRubyObject ctime() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.ctime");
    }

    public static IRubyObject ctime(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.ctime");
    }

    public static IRubyObject dirname(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.dirname");
    }

    public static IRubyObject expand_path(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.expand_path");
    }

    public static IRubyObject extname(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.extname");
    }

    public IRubyObject flock(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.flock");
    }

    public static IRubyObject fnmatch(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.fnmatch");
    }

    public static IRubyObject ftype(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.ftype");
    }

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.initialize");
    }

    public static IRubyObject join(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.join");
    }

    public IRubyObject lchmod(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.lchmod");
    }

    public static IRubyObject lchmod(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.lchmod");
    }

    public IRubyObject lchown(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.lchown");
    }

    public static IRubyObject lchown(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.lchown");
    }

    public static IRubyObject link(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.link");
    }

    public IRubyObject lstat() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.lstat");
    }

    public static IRubyObject lstat(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.lstat");
    }

    public IRubyObject mtime() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.mtime");
    }

    public static IRubyObject mtime(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.mtime");
    }

    public IRubyObject path() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.path");
    }

    public static IRubyObject readlink(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.readlink");
    }

    public static IRubyObject rename(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.rename");
    }

    public static IRubyObject split(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.split");
    }

    public IRubyObject stat() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.stat");
    }

    public static IRubyObject stat(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.stat");
    }

    public static IRubyObject symlink(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.symlink");
    }

    public IRubyObject truncate(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFile.truncate");
    }

    public static IRubyObject umask(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.umask");
    }

    public static IRubyObject unlink(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.unlink");
    }

    public static IRubyObject utime(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFile.utime");
    }
}
