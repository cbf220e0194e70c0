/*
 * The FileTest predicates each take a path and are registered both as FileTest module functions
 * and as File singleton methods. Most go through stat, which uses attributesOrNull, so a missing,
 * unreadable or empty path answers false (or nil for size?) instead of raising; only size uses the
 * raising attributes. readable?, writable? and executable? skip the attribute map and ask
 * java.nio.file.Files about the Path. Type tests compare the S_IFMT field of the mode, bit tests
 * check single mode bits, and symlink? alone does not follow a final link. Nothing is cached;
 * every call stats the file again.
 */
package org.jruby;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The FileTest module: predicates on paths, also answered by File. */
public class RubyFileTest {
    /**
     * Only static methods; no instances are made.
     */
    private RubyFileTest() {
    }

    public static RubyModule createFileTestModule(Ruby runtime) {
        // File is fetched here, so it must already be defined before this runs.
        RubyModule fileTestModule = runtime.defineModule("FileTest");
        RubyClass fileClass = runtime.getClass("File");
        // Each predicate is registered twice with the same integer, once on the module and once on
        // File; arity 1..1 means exactly one path argument.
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
        // exists? is given 5, the same integer as exist?.
        fileTestModule.defineModuleFunction("exists?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 5), 1, 1);
        fileClass.defineSingletonMethod("exists?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 5), 1, 1);
        fileTestModule.defineModuleFunction("file?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 6), 1, 1);
        fileClass.defineSingletonMethod("file?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 6), 1, 1);
        fileTestModule.defineModuleFunction("grpowned?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 7), 1, 1);
        fileClass.defineSingletonMethod("grpowned?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 7), 1, 1);
        // identical? is the only predicate taking two paths.
        fileTestModule.defineModuleFunction("identical?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 8), 2, 2);
        fileClass.defineSingletonMethod("identical?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 8), 2, 2);
        fileTestModule.defineModuleFunction("owned?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 9), 1, 1);
        fileClass.defineSingletonMethod("owned?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 9), 1, 1);
        fileTestModule.defineModuleFunction("pipe?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 10), 1, 1);
        fileClass.defineSingletonMethod("pipe?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 10), 1, 1);
        fileTestModule.defineModuleFunction("readable?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 11), 1, 1);
        fileClass.defineSingletonMethod("readable?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 11), 1, 1);
        // readable_real? is given 11, the same integer as readable?.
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
        // writable_real? is given 19, the same integer as writable?.
        fileTestModule.defineModuleFunction("writable_real?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 19), 1, 1);
        fileClass.defineSingletonMethod("writable_real?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 19), 1, 1);
        fileTestModule.defineModuleFunction("zero?", new RubyFileTestInvoker(fileTestModule, Visibility.PUBLIC, 20), 1, 1);
        fileClass.defineSingletonMethod("zero?", new RubyFileTestInvoker(fileClass, Visibility.PUBLIC, 20), 1, 1);
        return fileTestModule;
    }

    /**
     * recv supplies only the runtime; null stands for any failure to stat the path.
     */
    private static Map<String, Object> stat(IRubyObject recv, IRubyObject arg, boolean follow) {
        return RubyFileStat.attributesOrNull(recv.getRuntime(), RubyFile.pathOf(arg), follow);
    }

    /** Whether the file exists and its type (S_IFMT bits) is type. */
    private static IRubyObject isType(IRubyObject recv, IRubyObject arg, int type, boolean follow) {
        Map<String, Object> attributes = stat(recv, arg, follow);
        // A null map answers false; e.g. mode 020666 & 0170000 = 020000 equals S_IFCHR, so
        // chardev? answers true.
        return recv.getRuntime().newBoolean(attributes != null
                && (((Integer) attributes.get("mode")) & RubyFileStat.S_IFMT) == type);
    }

    /**
     * Always follows links, and is true when any bit of bit is set in the mode; a failed stat
     * answers false.
     */
    private static IRubyObject hasModeBit(IRubyObject recv, IRubyObject arg, int bit) {
        Map<String, Object> attributes = stat(recv, arg, true);
        return recv.getRuntime().newBoolean(attributes != null && (((Integer) attributes.get("mode")) & bit) != 0);
    }

    /**
     * Resolves the Ruby argument to a Path for the Files.is* checks, with no stat.
     */
    private static Path path(IRubyObject recv, IRubyObject arg) {
        return RubyFile.nioPath(recv.getRuntime(), RubyFile.pathOf(arg));
    }

    public static IRubyObject blockdev_p(IRubyObject recv, IRubyObject arg) {
        return isType(recv, arg, RubyFileStat.S_IFBLK, true);
    }

    public static IRubyObject chardev_p(IRubyObject recv, IRubyObject arg) {
        return isType(recv, arg, RubyFileStat.S_IFCHR, true);
    }

    public static IRubyObject directory_p(IRubyObject recv, IRubyObject arg) {
        return isType(recv, arg, RubyFileStat.S_IFDIR, true);
    }

    public static IRubyObject file_p(IRubyObject recv, IRubyObject arg) {
        return isType(recv, arg, RubyFileStat.S_IFREG, true);
    }

    public static IRubyObject pipe_p(IRubyObject recv, IRubyObject arg) {
        return isType(recv, arg, RubyFileStat.S_IFIFO, true);
    }

    public static IRubyObject socket_p(IRubyObject recv, IRubyObject arg) {
        return isType(recv, arg, RubyFileStat.S_IFSOCK, true);
    }

    public static IRubyObject symlink_p(IRubyObject recv, IRubyObject arg) {
        // Links are not followed, so the link itself is examined and a dangling link still answers
        // true when lstat succeeds.
        return isType(recv, arg, RubyFileStat.S_IFLNK, false);
    }

    public static IRubyObject setuid_p(IRubyObject recv, IRubyObject arg) {
        // 04000 is the setuid bit, 02000 setgid and 01000 sticky in the stat(2) mode.
        return hasModeBit(recv, arg, 04000);
    }

    public static IRubyObject setgid_p(IRubyObject recv, IRubyObject arg) {
        return hasModeBit(recv, arg, 02000);
    }

    public static IRubyObject sticky_p(IRubyObject recv, IRubyObject arg) {
        return hasModeBit(recv, arg, 01000);
    }

    public static IRubyObject exist_p(IRubyObject recv, IRubyObject arg) {
        // Follows links, so a dangling symlink answers false.
        return recv.getRuntime().newBoolean(stat(recv, arg, true) != null);
    }

    public static IRubyObject owned_p(IRubyObject recv, IRubyObject arg) {
        Map<String, Object> attributes = stat(recv, arg, true);
        // Compared against the effective uid through RubyFileStat.isOwner; a missing file answers
        // false.
        return recv.getRuntime().newBoolean(attributes != null && RubyFileStat.isOwner((Integer) attributes.get("uid")));
    }

    public static IRubyObject grpowned_p(IRubyObject recv, IRubyObject arg) {
        Map<String, Object> attributes = stat(recv, arg, true);
        // Membership includes the real, effective and supplementary groups; a missing file answers
        // false.
        return recv.getRuntime().newBoolean(attributes != null && RubyFileStat.isGroupMember((Integer) attributes.get("gid")));
    }

    public static IRubyObject readable_p(IRubyObject recv, IRubyObject arg) {
        // Files.isReadable answers false for a missing file as well as for one without read
        // access.
        return recv.getRuntime().newBoolean(Files.isReadable(path(recv, arg)));
    }

    public static IRubyObject writable_p(IRubyObject recv, IRubyObject arg) {
        return recv.getRuntime().newBoolean(Files.isWritable(path(recv, arg)));
    }

    public static IRubyObject executable_p(IRubyObject recv, IRubyObject arg) {
        return recv.getRuntime().newBoolean(Files.isExecutable(path(recv, arg)));
    }

    public static IRubyObject executable_real_p(IRubyObject recv, IRubyObject arg) {
        // Answers exactly as executable? does.
        return executable_p(recv, arg);
    }

    /** size: the size in bytes; Errno::ENOENT for a missing file. */
    public static IRubyObject size(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        // Uses the raising form, so a missing file raises an Errno error and an empty path raises
        // ENOENT.
        Map<String, Object> attributes = RubyFileStat.attributes(runtime, RubyFile.pathOf(arg), true);
        return runtime.newFixnum(((Number) attributes.get("size")).longValue());
    }

    /** size?: the size, or nil when the file is missing or empty. */
    public static IRubyObject size_p(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        Map<String, Object> attributes = stat(recv, arg, true);
        // A missing file counts as size 0, so both missing and empty files yield nil; e.g. a
        // 12-byte file yields 12.
        long size = attributes == null ? 0 : ((Number) attributes.get("size")).longValue();
        return size == 0 ? runtime.getNil() : runtime.newFixnum(size);
    }

    public static IRubyObject zero_p(IRubyObject recv, IRubyObject arg) {
        Map<String, Object> attributes = stat(recv, arg, true);
        // A missing file answers false, even though size? treats missing and empty alike.
        return recv.getRuntime().newBoolean(attributes != null && ((Number) attributes.get("size")).longValue() == 0);
    }

    /** identical?: both exist and are the same file (device and inode). */
    public static IRubyObject identical_p(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        Map<String, Object> first = stat(recv, arg, true);
        Map<String, Object> second = stat(recv, arg1, true);
        // Both stats follow links, so a symlink and its target are identical; either path missing
        // answers false, and dev and ino are compared with equals on their boxed values.
        return recv.getRuntime().newBoolean(first != null && second != null && first.get("dev").equals(second.get("dev"))
                && first.get("ino").equals(second.get("ino")));
    }
}
