package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The FileTest module: predicates on paths, also answered by File. */
public class RubyFileTest {
    private RubyFileTest() {
    }

    public static RubyModule createFileTestModule(Ruby runtime) {
        RubyModule fileTestModule = runtime.defineModule("FileTest");
        RubyClass fileClass = runtime.getClass("File");
        fileTestModule.defineModuleFunction("blockdev?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 0), 1, 1);
        fileClass.defineSingletonMethod("blockdev?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 0), 1, 1);
        fileTestModule.defineModuleFunction("chardev?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 1), 1, 1);
        fileClass.defineSingletonMethod("chardev?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 1), 1, 1);
        fileTestModule.defineModuleFunction("directory?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 2), 1, 1);
        fileClass.defineSingletonMethod("directory?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 2), 1, 1);
        fileTestModule.defineModuleFunction("executable?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 3), 1, 1);
        fileClass.defineSingletonMethod("executable?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 3), 1, 1);
        fileTestModule.defineModuleFunction("executable_real?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 4), 1, 1);
        fileClass.defineSingletonMethod("executable_real?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 4), 1, 1);
        fileTestModule.defineModuleFunction("exist?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 5), 1, 1);
        fileClass.defineSingletonMethod("exist?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 5), 1, 1);
        fileTestModule.defineModuleFunction("exists?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 5), 1, 1);
        fileClass.defineSingletonMethod("exists?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 5), 1, 1);
        fileTestModule.defineModuleFunction("file?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 6), 1, 1);
        fileClass.defineSingletonMethod("file?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 6), 1, 1);
        fileTestModule.defineModuleFunction("grpowned?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 7), 1, 1);
        fileClass.defineSingletonMethod("grpowned?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 7), 1, 1);
        fileTestModule.defineModuleFunction("identical?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 8), 2, 2);
        fileClass.defineSingletonMethod("identical?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 8), 2, 2);
        fileTestModule.defineModuleFunction("owned?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 9), 1, 1);
        fileClass.defineSingletonMethod("owned?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 9), 1, 1);
        fileTestModule.defineModuleFunction("pipe?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 10), 1, 1);
        fileClass.defineSingletonMethod("pipe?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 10), 1, 1);
        fileTestModule.defineModuleFunction("readable?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 11), 1, 1);
        fileClass.defineSingletonMethod("readable?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 11), 1, 1);
        fileTestModule.defineModuleFunction("readable_real?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 11), 1, 1);
        fileClass.defineSingletonMethod("readable_real?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 11), 1, 1);
        fileTestModule.defineModuleFunction("setgid?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 12), 1, 1);
        fileClass.defineSingletonMethod("setgid?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 12), 1, 1);
        fileTestModule.defineModuleFunction("setuid?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 13), 1, 1);
        fileClass.defineSingletonMethod("setuid?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 13), 1, 1);
        fileTestModule.defineModuleFunction("size", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 14), 1, 1);
        fileClass.defineSingletonMethod("size", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 14), 1, 1);
        fileTestModule.defineModuleFunction("size?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 15), 1, 1);
        fileClass.defineSingletonMethod("size?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 15), 1, 1);
        fileTestModule.defineModuleFunction("socket?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 16), 1, 1);
        fileClass.defineSingletonMethod("socket?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 16), 1, 1);
        fileTestModule.defineModuleFunction("sticky?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 17), 1, 1);
        fileClass.defineSingletonMethod("sticky?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 17), 1, 1);
        fileTestModule.defineModuleFunction("symlink?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 18), 1, 1);
        fileClass.defineSingletonMethod("symlink?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 18), 1, 1);
        fileTestModule.defineModuleFunction("writable?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 19), 1, 1);
        fileClass.defineSingletonMethod("writable?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 19), 1, 1);
        fileTestModule.defineModuleFunction("writable_real?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 19), 1, 1);
        fileClass.defineSingletonMethod("writable_real?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 19), 1, 1);
        fileTestModule.defineModuleFunction("zero?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 20), 1, 1);
        fileClass.defineSingletonMethod("zero?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 20), 1, 1);
        return fileTestModule;
    }

    // ---- not written yet

    public static IRubyObject blockdev_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.blockdev_p");
    }

    public static IRubyObject chardev_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.chardev_p");
    }

    public static IRubyObject directory_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.directory_p");
    }

    public static IRubyObject executable_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.executable_p");
    }

    public static IRubyObject executable_real_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.executable_real_p");
    }

    public static IRubyObject exist_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.exist_p");
    }

    public static IRubyObject file_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.file_p");
    }

    public static IRubyObject grpowned_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.grpowned_p");
    }

    public static IRubyObject identical_p(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.identical_p");
    }

    public static IRubyObject owned_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.owned_p");
    }

    public static IRubyObject pipe_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.pipe_p");
    }

    public static IRubyObject readable_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.readable_p");
    }

    public static IRubyObject setgid_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.setgid_p");
    }

    public static IRubyObject setuid_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.setuid_p");
    }

    public static IRubyObject size(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.size");
    }

    public static IRubyObject size_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.size_p");
    }

    public static IRubyObject socket_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.socket_p");
    }

    public static IRubyObject sticky_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.sticky_p");
    }

    public static IRubyObject symlink_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.symlink_p");
    }

    public static IRubyObject writable_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.writable_p");
    }

    public static IRubyObject zero_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFileTest.zero_p");
    }
}
