/*
 * Implements Ruby's File class on top of IO: it registers the File constants and methods, converts
 * paths between Ruby byte strings, Java strings and NUL-terminated C strings, opens files by name
 * through open(2), and provides the name-based class methods (basename, dirname, join,
 * expand_path, fnmatch) and the file-based ones (chmod, utime, rename and so on). Relative names
 * are resolved against the runtime's current directory, not the process's, before they reach
 * native or java.nio calls; a symlink target is the one exception. Native calls go through
 * Posix.INSTANCE, and their LastErrorException is turned into an Errno by errno. java.nio
 * IOExceptions go through ioError instead. fnmatch with FNM_PATHNAME walks the path component by
 * component and uses Matcher on each component.
 */
package org.jruby;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.NotDirectoryException;
import java.nio.file.NotLinkException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.sun.jna.LastErrorException;

import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.util.Posix;

/**
 * A File: an IO on a file descriptor opened by path. Paths are Ruby byte strings resolved against
 * the runtime's own current directory.
 */
public class RubyFile extends RubyIO {
    /**
     * Open flag bits, handed unchanged to open(2) through Posix and to setMode, and published
     * under File::Constants. O_RDONLY, O_WRONLY and O_RDWR occupy the low two bits, which
     * modeFlags clears with ~3 when it sees "+".
     */
    static final int O_RDONLY = 0, O_WRONLY = 1, O_RDWR = 2, O_CREAT = 0x40, O_EXCL = 0x80, O_NOCTTY = 0x100,
            O_TRUNC = 0x200, O_APPEND = 0x400, O_NONBLOCK = 0x800, O_SYNC = 0x101000;
    /**
     * flock operation bits; flock tests LOCK_NB to decide whether a failure reports false instead
     * of raising.
     */
    static final int LOCK_SH = 1, LOCK_EX = 2, LOCK_NB = 4, LOCK_UN = 8;
    /**
     * Bits for fnmatch's flags argument, each decoded by Matcher or fnmatch. FNM_SYSCASE is
     * published as 0, so passing it changes nothing.
     */
    static final int FNM_NOESCAPE = 1, FNM_PATHNAME = 2, FNM_DOTMATCH = 4, FNM_CASEFOLD = 8;

    /**
     * The name the file was opened with, kept exactly as the caller gave it: relative names are
     * not made absolute. Path-based methods such as chmod, stat and atime therefore resolve it
     * against the runtime's current directory at call time. It is null when the File was built
     * from a descriptor.
     */
    String path;

    public RubyFile(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /**
     * Defines File as a subclass of IO and registers everything in one pass. The integer given to
     * each RubyFileInvoker identifies the method it stands for, so aliases share one index (14 for
     * fnmatch and fnmatch?, 39 for unlink and delete). The instance and class versions of the same
     * name get different indexes.
     */
    public static RubyClass createFileClass(Ruby runtime) {
        RubyClass fileClass = runtime.defineClass("File", runtime.getClass("IO"));
        fileClass.setAllocator((r, k) -> new RubyFile(r, k));
        RubyModule constants = runtime.defineModuleUnder("Constants", fileClass);
        String[] names = { "RDONLY", "WRONLY", "RDWR", "CREAT", "EXCL", "NOCTTY", "TRUNC", "APPEND", "NONBLOCK", "SYNC",
                "LOCK_SH", "LOCK_EX", "LOCK_NB", "LOCK_UN", "FNM_NOESCAPE", "FNM_PATHNAME", "FNM_DOTMATCH",
                "FNM_CASEFOLD", "FNM_SYSCASE" };
        int[] values = { O_RDONLY, O_WRONLY, O_RDWR, O_CREAT, O_EXCL, O_NOCTTY, O_TRUNC, O_APPEND, O_NONBLOCK, O_SYNC,
                LOCK_SH, LOCK_EX, LOCK_NB, LOCK_UN, FNM_NOESCAPE, FNM_PATHNAME, FNM_DOTMATCH, FNM_CASEFOLD, 0 };
        // names and values are parallel arrays: the constant at index i gets values[i], so a new
        // constant must be added to both arrays at the same position.
        for (int i = 0; i < names.length; i++) constants.setConstant(names[i], runtime.newFixnum(values[i]));
        // Including Constants into IO makes the flags visible from IO, and so from File, as well
        // as under File::Constants.
        runtime.getClass("IO").includeModule(constants);
        fileClass.setConstant("SEPARATOR", runtime.newString("/"));
        fileClass.setConstant("Separator", runtime.newString("/"));
        // nil: only "/" separates path components here.
        fileClass.setConstant("ALT_SEPARATOR", runtime.getNil());
        fileClass.setConstant("PATH_SEPARATOR", runtime.newString(":"));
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
        fileClass.defineSingletonMethod("expand_path", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 11), 1, 2);
        fileClass.defineSingletonMethod("extname", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 12), 1, 1);
        fileClass.defineMethod("flock", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 13), 1, 1);
        fileClass.defineSingletonMethod("fnmatch", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 14), 2, 3);
        fileClass.defineSingletonMethod("fnmatch?", new RubyFileInvoker(fileClass, Visibility.PUBLIC, 14), 2, 3);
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

    // ---- paths: Ruby byte strings, Java strings and C strings

    /** A Java string as Ruby bytes (UTF-8, one char per byte). */
    static String rubyString(String javaString) {
        // Each UTF-8 byte becomes one char with a value from 0 to 255. For example, "é" becomes
        // the two chars 0xC3 0xA9, which cstring later writes back as exactly those bytes.
        byte[] bytes = javaString.getBytes(StandardCharsets.UTF_8);
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** Ruby bytes as a Java string (read as UTF-8), for Java's file and process APIs. */
    static String javaString(String rubyString) {
        // Inverse of rubyString: the chars are taken back as bytes and decoded as UTF-8, so a
        // rubyString result round-trips to the original Java string.
        return new String(rubyString.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** The runtime's current directory as a Ruby string. */
    static String cwd(Ruby runtime) {
        return rubyString(runtime.getCurrentDirectory());
    }

    /** path made absolute against the runtime's directory (a Ruby string; empty stays empty). */
    static String absolute(Ruby runtime, String path) {
        // Absolute and empty paths are returned unchanged; otherwise the directory and the path
        // are joined with exactly one slash. For example, dir "/" and "a" give "/a", and dir
        // "/home/u" and "a/b" give "/home/u/a/b". Dot segments are left as they are.
        if (path.isEmpty() || path.startsWith("/")) return path;
        String dir = cwd(runtime);
        return dir.endsWith("/") ? dir + path : dir + "/" + path;
    }

    /** A NUL-terminated C string of the bytes of s. */
    static byte[] cstring(String s) {
        // The array is one longer than the string and new arrays are zero-filled, so the last byte
        // is the terminator. The (byte) cast keeps the low 8 bits, which is exact for Ruby
        // strings, whose chars are all below 256.
        byte[] bytes = new byte[s.length() + 1];
        for (int i = 0; i < s.length(); i++) bytes[i] = (byte) s.charAt(i);
        return bytes;
    }

    static byte[] cpath(Ruby runtime, String path) {
        // Used for every native call that takes a path, so relative names follow the runtime's
        // directory rather than the process's.
        return cstring(absolute(runtime, path));
    }

    static Path nioPath(Ruby runtime, String path) {
        // Same resolution as cpath, but for java.nio calls, which take Java strings; javaString
        // decodes the bytes as UTF-8 first.
        return Paths.get(javaString(absolute(runtime, path)));
    }

    /** A path argument: a String (to_str) or a File's path. */
    static String pathOf(IRubyObject arg) {
        // A File contributes its stored path without any to_str call. Every other object must
        // convert to a String, or convertToString raises.
        if (arg instanceof RubyFile) return ((RubyFile) arg).path;
        return arg.convertToString().toString();
    }

    /** The Errno error for a failed Java file operation. */
    static RaiseException ioError(Ruby runtime, IOException e, String detail) {
        // These NIO exception types map straight to Errno names, and the detail (usually the path)
        // becomes part of the message.
        if (e instanceof NoSuchFileException) return runtime.newErrnoError("ENOENT", detail);
        if (e instanceof AccessDeniedException) return runtime.newErrnoError("EACCES", detail);
        if (e instanceof NotDirectoryException) return runtime.newErrnoError("ENOTDIR", detail);
        if (e instanceof NotLinkException) return runtime.newErrnoError("EINVAL", detail);
        // For any other FileSystemException, the reason text is compared with the description of
        // each errno from code 1 up to 133. The first equal description picks the Errno class, and
        // codes without a name are skipped.
        if (e instanceof FileSystemException && ((FileSystemException) e).getReason() != null) {
            String reason = ((FileSystemException) e).getReason();
            for (int errno = 1; errno < 134; errno++) {
                String name = RubyException.errnoName(errno);
                if (name != null && reason.equals(RubyException.errnoDescription(name))) {
                    return runtime.newErrnoError(name, detail);
                }
            }
        }
        // When nothing matches, the result is an IOError with Java's message, so the detail is not
        // included.
        return runtime.newIOError(e.getMessage());
    }

    static RaiseException errno(Ruby runtime, LastErrorException e, String detail) {
        // Native failures carry the C error code, which newErrnoFromInt turns into the Errno
        // exception for that code.
        return runtime.newErrnoFromInt(e.getErrorCode(), detail);
    }

    /** A Time for a file time, through Time.at(seconds, microseconds). */
    static IRubyObject newTime(Ruby runtime, FileTime time) {
        // floorDiv and floorMod keep the microsecond part in 0..999999 for times before the epoch.
        // For example, -1500000 microseconds gives Time.at(-2, 500000) rather than (-1, -500000).
        long micros = time.to(TimeUnit.MICROSECONDS);
        ThreadContext context = runtime.getCurrentContext();
        return runtime.getClass("Time").callMethod(context, "at", runtime.newFixnum(Math.floorDiv(micros, 1000000L)),
                runtime.newFixnum(Math.floorMod(micros, 1000000L)));
    }

    // ---- opening

    /** Open flags from a mode: an Integer as it is, or a String "r", "w", "a" with "+" and "b". */
    static int modeFlags(Ruby runtime, IRubyObject mode) {
        // Anything that is neither a String nor responds to to_str is taken as an integer flag set
        // and returned without checking.
        if (!(mode instanceof RubyString) && !mode.respondsTo("to_str")) return RubyNumeric.num2int(mode);
        String text = mode.convertToString().toString();
        int flags;
        // An empty mode has no access letter; the error message then ends in a space.
        if (text.isEmpty()) throw runtime.newArgumentError("illegal access mode " + text);
        // The first letter sets the access mode and creation behaviour: "w" truncates, "a"
        // appends, and both create the file.
        switch (text.charAt(0)) {
        case 'r': flags = O_RDONLY; break;
        case 'w': flags = O_WRONLY | O_CREAT | O_TRUNC; break;
        case 'a': flags = O_WRONLY | O_CREAT | O_APPEND; break;
        default: throw runtime.newArgumentError("illegal access mode " + text);
        }
        // Every later char must be "+" or "b", and "b" changes nothing. "+" replaces the access
        // bits with O_RDWR while keeping the rest; for example, "a+" gives (0x441 & ~3) | 2 =
        // 0x442. Repeated "+" or "b" chars are accepted.
        for (int i = 1; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+') flags = (flags & ~3) | O_RDWR;
            else if (c != 'b') throw runtime.newArgumentError("illegal access mode " + text);
        }
        return flags;
    }

    /** open(2) on path (relative to the runtime's directory). */
    static FdChannel openChannel(Ruby runtime, String path, int flags, int perm) {
        // open is retried for as long as it fails with error code 4. Any other code raises the
        // Errno for path. On success, the returned descriptor is wrapped together with the path as
        // given.
        while (true) {
            try {
                return new FdChannel(runtime, Posix.INSTANCE.open(cpath(runtime, path), flags, perm), path);
            } catch (LastErrorException e) {
                if (e.getErrorCode() != 4) throw errno(runtime, e, path);
            }
        }
    }

    void openFile(String path, int flags, int perm) {
        // The channel is opened first, so when open raises, neither path nor mode is changed.
        channel = openChannel(runtime, path, flags, perm);
        this.path = path;
        setMode(flags);
    }

    /** File.new(path [, mode [, perm]]) or File.new(fd [, mode]). */
    public IRubyObject initialize(IRubyObject[] args, Block block) {
        // A block is only warned about and then ignored; the file is still opened.
        if (block.isGiven()) {
            String name = getMetaClass().getRealClass().getNameOrAnonymous();
            runtime.warn(name + "::new() does not take block; use " + name + "::open() instead");
        }
        // An Integer first argument is a descriptor: RubyIO's initialize takes over and path stays
        // null. With three arguments, checkArgumentCount is run against the range 1..2 first.
        if (args[0] instanceof RubyFixnum) {
            if (args.length > 2) org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 1, 2);
            return super.initialize(args, block);
        }
        String name = pathOf(args[0]);
        // A nil mode or perm counts as omitted, and the defaults are read-only and octal 0666. As
        // with open(2), the process umask still applies to perm.
        int flags = args.length > 1 && !args[1].isNil() ? modeFlags(runtime, args[1]) : O_RDONLY;
        int perm = args.length > 2 && !args[2].isNil() ? RubyNumeric.num2int(args[2]) : 0666;
        openFile(name, flags, perm);
        return this;
    }

    /** File.open: File.new, and with a block, the block's value after closing the file (IO.open). */
    public static IRubyObject open(IRubyObject recv, IRubyObject[] args, Block block) {
        // Delegates entirely to RubyIO.open; recv is the File class, or the subclass, the call was
        // made on.
        return RubyIO.open(recv, args, block);
    }

    public IRubyObject close() {
        return super.close();
    }

    public IRubyObject path() {
        // nil for a File opened from a descriptor, since path is never set in that case.
        return path == null ? runtime.getNil() : runtime.newString(path);
    }

    public IRubyObject inspect() {
        // Without a path, the default object form is used. Otherwise a closed file, recognised by
        // its null channel, gets a " (closed)" marker, e.g. #<File:a.txt (closed)>.
        if (path == null) return runtime.newString(anyToString());
        String name = getMetaClass().getRealClass().getNameOrAnonymous();
        return runtime.newString("#<" + name + ":" + path + (channel == null ? " (closed)" : "") + ">");
    }

    /** flock: 0, or false when LOCK_NB finds the lock taken. */
    public IRubyObject flock(IRubyObject arg) {
        checkClosed();
        int operation = RubyNumeric.num2int(arg);
        try {
            Posix.INSTANCE.flock(channel.fileno(), operation);
        } catch (LastErrorException e) {
            // Only a failure with code 11 while LOCK_NB was requested reports false. The same code
            // without LOCK_NB, and every other code, raises the Errno with the path.
            if (e.getErrorCode() == 11 && (operation & LOCK_NB) != 0) return runtime.getFalse();
            throw errno(runtime, e, path);
        }
        return runtime.newFixnum(0);
    }

    public IRubyObject truncate(IRubyObject arg) {
        // Buffered writes are flushed before ftruncate works on the descriptor, so they reach the
        // file before its length is set rather than after.
        checkWritable();
        channel.flush();
        try {
            Posix.INSTANCE.ftruncate(channel.fileno(), RubyNumeric.num2long(arg));
        } catch (LastErrorException e) {
            throw errno(runtime, e, path);
        }
        return runtime.newFixnum(0);
    }

    /**
     * Changes the file by its name, not through the descriptor. If the path was renamed or
     * replaced since opening, the change lands on whatever has that name now.
     */
    public IRubyObject chmod(IRubyObject arg) {
        checkClosed();
        chmod(RubyNumeric.num2int(arg), path, false);
        return runtime.newFixnum(0);
    }

    public IRubyObject lchmod(IRubyObject arg) {
        checkClosed();
        chmod(RubyNumeric.num2int(arg), path, true);
        return runtime.newFixnum(0);
    }

    public IRubyObject chown(IRubyObject arg, IRubyObject arg1) {
        checkClosed();
        // id turns nil into -1 for either argument, so a caller can change only the owner or only
        // the group.
        chown(id(arg), id(arg1), path, false);
        return runtime.newFixnum(0);
    }

    public IRubyObject lchown(IRubyObject arg, IRubyObject arg1) {
        checkClosed();
        chown(id(arg), id(arg1), path, true);
        return runtime.newFixnum(0);
    }

    public IRubyObject stat() {
        checkClosed();
        // The final true follows symbolic links; lstat passes false to describe the link itself.
        return RubyFileStat.newStat(runtime, path, true);
    }

    public IRubyObject lstat() {
        checkClosed();
        return RubyFileStat.newStat(runtime, path, false);
    }

    public IRubyObject atime() {
        checkClosed();
        // Looks the time up by name through the stored path, following links rather than using the
        // open descriptor, and converts it with newTime.
        return newTime(runtime, (FileTime) RubyFileStat.attributes(runtime, path, true).get("lastAccessTime"));
    }

    public IRubyObject mtime() {
        checkClosed();
        return newTime(runtime, (FileTime) RubyFileStat.attributes(runtime, path, true).get("lastModifiedTime"));
    }

    public IRubyObject ctime() {
        checkClosed();
        // The "ctime" entry comes from the same attribute map as the other two times.
        return newTime(runtime, (FileTime) RubyFileStat.attributes(runtime, path, true).get("ctime"));
    }

    // ---- class methods on names

    public static IRubyObject basename(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        String name = args[0].convertToString().toString();
        // A missing suffix is passed as null, which leaves the name untouched.
        String suffix = args.length > 1 ? args[1].convertToString().toString() : null;
        return runtime.newString(basename(name, suffix));
    }

    static String basename(String path, String suffix) {
        // Empty stays empty.
        if (path.isEmpty()) return path;
        // Trailing slashes are dropped first, but never the first char. So "///" keeps end at 1
        // and gives "/", while "/a/b/" ends at 4 and yields "b".
        int end = path.length();
        while (end > 1 && path.charAt(end - 1) == '/') end--;
        if (end == 1 && path.charAt(0) == '/') return "/";
        // The component starts just after the last slash before end, or at 0 when there is none,
        // so "a" gives "a".
        String name = path.substring(path.lastIndexOf('/', end - 1) + 1, end);
        if (suffix != null) {
            // ".*" strips the last extension, but a dot at position 0 does not count. So ".bashrc"
            // stays whole, while "a.tar.gz" becomes "a.tar".
            if (suffix.equals(".*")) {
                int dot = name.lastIndexOf('.');
                if (dot > 0) name = name.substring(0, dot);
            } else if (name.endsWith(suffix) && name.length() > suffix.length()) {
                // A literal suffix is removed only when the name is strictly longer than it. So
                // basename("rb", "rb") stays "rb", while ("x.rb", ".rb") gives "x".
                name = name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }

    public static IRubyObject dirname(IRubyObject recv, IRubyObject arg) {
        return recv.getRuntime().newString(dirname(arg.convertToString().toString()));
    }

    static String dirname(String path) {
        // As in basename, trailing slashes are ignored: "/a/b/" finds the slash at 2 and gives
        // "/a".
        int end = path.length();
        while (end > 1 && path.charAt(end - 1) == '/') end--;
        int slash = path.lastIndexOf('/', end - 1);
        // No slash left, which includes the empty string, means the current directory.
        if (slash < 0) return ".";
        while (slash > 0 && path.charAt(slash - 1) == '/') slash--;
        // A run of slashes before the last component is skipped, and a result that starts with
        // several slashes is cut to one. For example, "//a//b" gives "/a", and a slash found at 0
        // gives "/".
        return slash == 0 ? "/" : path.substring(0, slash).replaceFirst("^//+", "/");
    }

    public static IRubyObject extname(IRubyObject recv, IRubyObject arg) {
        String path = arg.convertToString().toString();
        // Only the last component is examined, so dots in directory names never count.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // There is no extension when the name has no dot, when its only dot leads the name
        // (".profile"), or when it ends in a dot. "a.tar.gz" gives ".gz".
        String ext = dot <= 0 || dot == name.length() - 1 ? "" : name.substring(dot);
        return recv.getRuntime().newString(ext);
    }

    public static IRubyObject split(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        String path = arg.convertToString().toString();
        // Pairs dirname with a suffix-free basename; for example, "/a/b" gives ["/a", "b"].
        return runtime.newArray(runtime.newString(dirname(path)), runtime.newString(basename(path, null)));
    }

    /** join: the parts (arrays flattened) with one "/" between each two. */
    public static IRubyObject join(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        StringBuilder result = new StringBuilder();
        // first is a one-element array, so recursive calls over nested arrays share and update the
        // same flag.
        join(runtime, args, result, new boolean[] { true });
        return runtime.newString(result.toString());
    }

    private static void join(Ruby runtime, IRubyObject[] parts, StringBuilder result, boolean[] first) {
        for (IRubyObject part : parts) {
            if (part instanceof RubyArray) {
                // beginInspect and endInspect mark the array while its elements are joined, so an
                // array reached again while it is still being joined raises "recursive array". The
                // finally clears the mark even when an element fails to convert.
                if (!runtime.beginInspect(part)) throw runtime.newArgumentError("recursive array");
                try {
                    join(runtime, ((RubyArray) part).toJavaArray(), result, first);
                } finally {
                    runtime.endInspect(part);
                }
                continue;
            }
            String text = part.convertToString().toString();
            // Before every part except the first, the slashes at the seam are reduced to one. "a/"
            // + "/b" cuts back to "a" and appends "/b"; "a/" + "b" adds nothing; "a" + "b" adds
            // one slash. Each case gives "a/b".
            if (!first[0]) {
                int tail = result.length();
                while (tail > 0 && result.charAt(tail - 1) == '/') tail--;
                if (text.startsWith("/")) result.setLength(tail);
                else if (tail == result.length()) result.append('/');
            }
            result.append(text);
            // The flag is set even after an empty part, so join("", "b") gives "/b". An empty
            // nested array appends nothing and leaves the flag as it was.
            first[0] = false;
        }
    }

    /** expand_path(path [, dir]): absolute, with ~ expanded and . and .. removed. */
    public static IRubyObject expand_path(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        // More than two arguments go to checkArgumentCount with the range 1..2.
        if (args.length > 2) org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 1, 2);
        String path = args[0].convertToString().toString();
        // A nil dir is the same as no dir.
        String dir = args.length > 1 && !args[1].isNil() ? args[1].convertToString().toString() : null;
        return runtime.newString(expandPath(runtime, path, dir));
    }

    static String expandPath(Ruby runtime, String path, String dir) {
        // "~" alone or "~/..." uses HOME, while "~name/..." looks the name up in /etc/passwd. rest
        // keeps its leading slash, so "~/x" becomes HOME + "/x".
        if (path.startsWith("~")) {
            int slash = path.indexOf('/');
            String user = path.substring(1, slash < 0 ? path.length() : slash);
            String rest = slash < 0 ? "" : path.substring(slash);
            String home = user.isEmpty() ? home() : userHome(runtime, user);
            // Only home() can return null here; userHome raises for an unknown user instead.
            if (home == null) throw runtime.newArgumentError("couldn't find HOME environment -- expanding `~'");
            path = home + rest;
        }
        // A relative path, including one that a relative HOME produced, is placed under dir
        // (itself expanded against the current directory) or under the current directory.
        if (!path.startsWith("/")) {
            String base = dir == null ? cwd(runtime) : expandPath(runtime, dir, null);
            path = base + "/" + path;
        }
        // Normalisation drops empty and "." segments, and ".." removes the previous segment but
        // never climbs above the root. For example, cwd "/home/u" with "../x/./y" gives
        // "/home/x/y", and "/.." gives "/".
        java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
        for (String part : path.split("/")) {
            if (part.isEmpty() || part.equals(".")) continue;
            if (part.equals("..")) {
                if (!parts.isEmpty()) parts.remove(parts.size() - 1);
                continue;
            }
            parts.add(part);
        }
        // The result always starts with one slash and never ends with one, except for the root
        // itself.
        return "/" + String.join("/", parts);
    }

    /** The HOME environment variable as a Ruby string, or null. */
    static String home() {
        String home = System.getenv("HOME");
        return home == null ? null : rubyString(home);
    }

    private static String userHome(Ruby runtime, String user) {
        try {
            // Each line is colon-separated, and field 5 (counting from 0) is the home directory.
            // The -1 limit keeps empty trailing fields, so the field count is not shortened.
            for (String line : Files.readAllLines(Paths.get("/etc/passwd"), StandardCharsets.ISO_8859_1)) {
                String[] fields = line.split(":", -1);
                if (fields.length > 5 && fields[0].equals(user)) return fields[5];
            }
        } catch (IOException e) {
            // no user database
        }
        // Reached both when no line names the user and when the file cannot be read.
        throw runtime.newArgumentError("user " + user + " doesn't exist");
    }

    /** fnmatch(pattern, path [, flags]). */
    public static IRubyObject fnmatch(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        String pattern = args[0].convertToString().toString();
        String path = args[1].convertToString().toString();
        // Flags default to 0: escapes are on, leading dots are protected, wildcards may match "/",
        // and matching is case-sensitive.
        int flags = args.length > 2 ? RubyNumeric.num2int(args[2]) : 0;
        return runtime.newBoolean(fnmatch(pattern, path, flags));
    }

    /** Shell-style matching: *, ?, [set], \ escapes; with FNM_PATHNAME, "/" only literally and "**\/". */
    static boolean fnmatch(String pattern, String string, int flags) {
        boolean period = (flags & FNM_DOTMATCH) == 0;
        // Without FNM_PATHNAME, Matcher treats the whole string as one component, and a return of
        // 0 means a match.
        if ((flags & FNM_PATHNAME) == 0) return new Matcher(pattern, string, flags).match(0, 0) == 0;
        int p = 0, s = 0;
        int pStar = -1, sStar = -1;
        Matcher matcher = new Matcher(pattern, string, flags);
        while (true) {
            if (pattern.startsWith("**/", p)) {
                do {
                    p += 3;
                } while (pattern.startsWith("**/", p));
                pStar = p;
                sStar = s;
            }
            // When a component matches, s is moved to the next slash. If both sides still have a
            // rest after their slashes, both step over the slash and the next component is
            // matched.
            if (matcher.match(p, s) == 0) {
                p = matcher.p;
                s = matcher.s;
                while (s < string.length() && string.charAt(s) != '/') s++;
                if (p < pattern.length() && s < string.length()) {
                    p++;
                    s++;
                    continue;
                }
                // Success requires the pattern and the string to run out together. For example,
                // "a/b" against "a" leaves pattern unused and falls through.
                if (p >= pattern.length() && s >= string.length()) return true;
            }
            if (pStar >= 0 && !(period && sStar < string.length() && string.charAt(sStar) == '.')) {
                while (sStar < string.length() && string.charAt(sStar) != '/') sStar++;
                if (sStar < string.length()) {
                    p = pStar;
                    sStar++;
                    s = sStar;
                    continue;
                }
            }
            return false;
        }
    }

    /** Matches one path component (or the whole string without FNM_PATHNAME); leaves p and s where it stopped. */
    private static final class Matcher {
        /**
         * p and s record where the last match call stopped; fnmatch reads them after each call.
         */
        final String pattern, string;
        final boolean period, pathname, escape, nocase;
        int p, s;

        Matcher(String pattern, String string, int flags) {
            this.pattern = pattern;
            this.string = string;
            // Flags are decoded once here; escape and period are on when their FNM bit is clear.
            period = (flags & FNM_DOTMATCH) == 0;
            pathname = (flags & FNM_PATHNAME) != 0;
            escape = (flags & FNM_NOESCAPE) == 0;
            nocase = (flags & FNM_CASEFOLD) != 0;
        }

        /**
         * Reads past either end return 0 instead of throwing, so lookahead such as pat(p + 1)
         * needs no bounds check.
         */
        private char pat(int i) { return i < pattern.length() ? pattern.charAt(i) : 0; }
        private char str(int i) { return i < string.length() ? string.charAt(i) : 0; }
        /**
         * With FNM_PATHNAME a slash ends a component, so no wildcard, literal or set matches
         * across it.
         */
        private boolean patEnd(int i) { return i >= pattern.length() || (pathname && pattern.charAt(i) == '/'); }
        private boolean strEnd(int i) { return i >= string.length() || (pathname && string.charAt(i) == '/'); }
        /**
         * With escapes on, a backslash moves the index to the char after it, which is then
         * compared literally. A lone trailing backslash stays as itself.
         */
        private int unescape(int i) { return escape && pat(i) == '\\' && i + 1 < pattern.length() ? i + 1 : i; }

        private boolean same(char a, char b) {
            return nocase ? Character.toLowerCase(a) == Character.toLowerCase(b) : a == b;
        }

        /**
         * Returns 0 on a match and 1 on a failure. Only the most recent "*" is remembered, in pTmp
         * and sTmp, for backtracking.
         */
        int match(int p0, int s0) {
            int p = p0, s = s0;
            int pTmp = -1, sTmp = -1;
            try {
                // A leading "." in the string matches only a literal "." in the pattern, escaped
                // or not, never "*", "?" or a set, unless FNM_DOTMATCH is given.
                if (period && str(s) == '.' && !strEnd(s) && pat(unescape(p)) != '.') return 1;
                while (true) {
                    char c = patEnd(p) ? 0 : pat(p);
                    // Consecutive stars collapse into one. A star that ends the pattern or
                    // component takes the rest of the string component and succeeds. Otherwise its
                    // position is saved, and the star first matches nothing.
                    if (c == '*') {
                        do {
                            p++;
                        } while (!patEnd(p) && pat(p) == '*');
                        if (patEnd(unescape(p))) {
                            p = unescape(p);
                            while (!strEnd(s)) s++;
                            return 0;
                        }
                        // A star followed by more pattern, with no string left, cannot match.
                        if (strEnd(s)) return 1;
                        pTmp = p;
                        sTmp = s;
                        continue;
                    }
                    // ? takes exactly one char, and never a slash that ends a component.
                    if (c == '?') {
                        if (strEnd(s)) return 1;
                        p++;
                        s++;
                        continue;
                    }
                    // A set that does not match, or is unterminated, falls through to the
                    // backtracking step below.
                    if (c == '[') {
                        if (strEnd(s)) return 1;
                        int next = bracket(p + 1, str(s));
                        if (next >= 0) {
                            p = next;
                            s++;
                            continue;
                        }
                    } else {
                        // Any other char, once its escape is removed, must equal the string char,
                        // case-folded with FNM_CASEFOLD. At the end of the string or component,
                        // the match holds only if the pattern ends there too.
                        p = unescape(p);
                        if (strEnd(s)) return patEnd(p) ? 0 : 1;
                        if (!patEnd(p) && same(pat(p), str(s))) {
                            p++;
                            s++;
                            continue;
                        }
                    }
                    // On a mismatch after a star, the star takes one more char: the pattern goes
                    // back to just after the star, and the string to one past the last try. For
                    // example, "*.rb" on "a.rb" fails at "a", then retries with the star holding
                    // "a" and matches.
                    if (pTmp >= 0) {
                        p = pTmp;
                        sTmp++;
                        s = sTmp;
                        continue;
                    }
                    return 1;
                }
            } finally {
                // Positions are stored on every exit, including failures, so fnmatch can read
                // them.
                this.p = p;
                this.s = s;
            }
        }

        /** The index after a [set] matching c, or -1. */
        private int bracket(int p, char c) {
            // A leading "!" or "^" inverts the set.
            boolean ok = false, not = false;
            if (pat(p) == '!' || pat(p) == '^') {
                not = true;
                p++;
            }
            // Each item is a char, optionally escaped, or a range lo-hi; a "-" just before "]" is
            // a literal char. After a hit, the rest of the set is still scanned, but only to find
            // the closing "]".
            while (pat(p) != ']') {
                int t1 = p;
                if (escape && pat(t1) == '\\') t1++;
                // The pattern ran out before "]", so an unterminated set never matches.
                if (t1 >= pattern.length()) return -1;
                p = t1 + 1;
                if (pat(p) == '-' && pat(p + 1) != ']') {
                    int t2 = p + 1;
                    if (escape && pat(t2) == '\\') t2++;
                    if (t2 >= pattern.length()) return -1;
                    p = t2 + 1;
                    if (ok) continue;
                    char lo = pat(t1), hi = pat(t2);
                    // Ranges compare char codes. With FNM_CASEFOLD the lower-cased bounds are
                    // tried as well, so "[A-C]" then accepts "b".
                    if ((lo <= c && c <= hi) || (nocase && Character.toLowerCase(lo) <= Character.toLowerCase(c)
                            && Character.toLowerCase(c) <= Character.toLowerCase(hi))) {
                        ok = true;
                    }
                    continue;
                }
                if (ok) continue;
                if (same(pat(t1), c)) ok = true;
            }
            // Returns the index just past "]" when the hit agrees with the negation. For example,
            // "[a-c]" with "b" gives the position after the set, and "[!a-c]" with "b" gives -1.
            return ok == not ? -1 : p + 1;
        }
    }

    // ---- class methods on files

    /** ftype: "file", "directory", "link", ... of the file itself (symlinks not followed). */
    public static IRubyObject ftype(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        String path = pathOf(arg);
        // The mode is read without following links, so a symlink reports its own type.
        return runtime.newString(RubyFileStat.ftype((Integer) RubyFileStat.attributes(runtime, path, false).get("mode")));
    }

    public static IRubyObject atime(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        // The class-level times follow symbolic links, the same as the instance versions.
        return newTime(runtime, (FileTime) RubyFileStat.attributes(runtime, pathOf(arg), true).get("lastAccessTime"));
    }

    public static IRubyObject mtime(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        return newTime(runtime, (FileTime) RubyFileStat.attributes(runtime, pathOf(arg), true).get("lastModifiedTime"));
    }

    public static IRubyObject ctime(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        return newTime(runtime, (FileTime) RubyFileStat.attributes(runtime, pathOf(arg), true).get("ctime"));
    }

    public static IRubyObject stat(IRubyObject recv, IRubyObject arg) {
        return RubyFileStat.newStat(recv.getRuntime(), pathOf(arg), true);
    }

    public static IRubyObject lstat(IRubyObject recv, IRubyObject arg) {
        return RubyFileStat.newStat(recv.getRuntime(), pathOf(arg), false);
    }

    private void chmod(int mode, String name, boolean link) {
        chmod(runtime, mode, name, link);
    }

    private static void chmod(Ruby runtime, int mode, String name, boolean link) {
        try {
            // lchmod acts on a link itself and chmod on what it points to; both take the path
            // resolved against the runtime's directory.
            if (link) Posix.INSTANCE.lchmod(cpath(runtime, name), mode);
            else Posix.INSTANCE.chmod(cpath(runtime, name), mode);
        } catch (LastErrorException e) {
            throw errno(runtime, e, name);
        } catch (UnsatisfiedLinkError e) {
            // Raised when the native function cannot be linked at all.
            throw runtime.newNotImplementedError("lchmod() function is unimplemented on this machine");
        }
    }

    /** chmod(mode, *files) and lchmod: the number of files. */
    public static IRubyObject chmod(IRubyObject recv, IRubyObject[] args) {
        return chmodAll(recv.getRuntime(), args, false);
    }

    public static IRubyObject lchmod(IRubyObject recv, IRubyObject[] args) {
        return chmodAll(recv.getRuntime(), args, true);
    }

    private static IRubyObject chmodAll(Ruby runtime, IRubyObject[] args, boolean link) {
        // The mode comes first, and every further argument is a file. Files are changed in order,
        // and the first failure raises, leaving earlier files already changed. The result counts
        // the file arguments, so no files gives 0.
        int mode = RubyNumeric.num2int(args[0]);
        for (int i = 1; i < args.length; i++) chmod(runtime, mode, pathOf(args[i]), link);
        return runtime.newFixnum(args.length - 1);
    }

    /** An owner or group argument: nil and -1 leave it as it is. */
    private static int id(IRubyObject arg) {
        return arg.isNil() ? -1 : RubyNumeric.num2int(arg);
    }

    private void chown(int uid, int gid, String name, boolean link) {
        chown(runtime, uid, gid, name, link);
    }

    private static void chown(Ruby runtime, int uid, int gid, String name, boolean link) {
        try {
            if (link) Posix.INSTANCE.lchown(cpath(runtime, name), uid, gid);
            else Posix.INSTANCE.chown(cpath(runtime, name), uid, gid);
        } catch (LastErrorException e) {
            throw errno(runtime, e, name);
        }
    }

    public static IRubyObject chown(IRubyObject recv, IRubyObject[] args) {
        return chownAll(recv.getRuntime(), args, false);
    }

    public static IRubyObject lchown(IRubyObject recv, IRubyObject[] args) {
        return chownAll(recv.getRuntime(), args, true);
    }

    private static IRubyObject chownAll(Ruby runtime, IRubyObject[] args, boolean link) {
        // The owner and group come first, and the files that follow are handled in order as in
        // chmodAll, stopping at the first failure.
        int uid = id(args[0]), gid = id(args[1]);
        for (int i = 2; i < args.length; i++) chown(runtime, uid, gid, pathOf(args[i]), link);
        return runtime.newFixnum(args.length - 2);
    }

    /** utime(atime, mtime, *files): Times or numbers; nil for both is now. */
    public static IRubyObject utime(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        long[] times = null;
        // If both are nil, times stays null, and that null is what utimes receives for every file.
        // If only one is nil, that one gets the current time.
        if (!args[0].isNil() || !args[1].isNil()) {
            // Layout: atime seconds, atime microseconds, mtime seconds, mtime microseconds.
            times = new long[4];
            long now = System.currentTimeMillis();
            for (int i = 0; i < 2; i++) {
                // Numerics are read directly; anything else, such as a Time, is converted with
                // to_f first.
                double seconds = args[i].isNil() ? now / 1000.0
                        : RubyNumeric.num2dbl(args[i] instanceof RubyNumeric ? args[i]
                        : args[i].callMethod(runtime.getCurrentContext(), "to_f"));
                // floor keeps the microseconds non-negative for negative times, so -1.25 gives -2
                // s and 750000 µs.
                long whole = (long) Math.floor(seconds);
                times[2 * i] = whole;
                times[2 * i + 1] = Math.round((seconds - whole) * 1e6);
                // Rounding can reach a full second: 1.9999999 rounds to 1000000 µs, which is
                // carried into the seconds as 2 s and 0 µs.
                if (times[2 * i + 1] >= 1000000) {
                    times[2 * i]++;
                    times[2 * i + 1] -= 1000000;
                }
            }
        }
        // Files are set in order, and the first failure raises with that file's name.
        for (int i = 2; i < args.length; i++) {
            String name = pathOf(args[i]);
            try {
                Posix.INSTANCE.utimes(cpath(runtime, name), times);
            } catch (LastErrorException e) {
                throw errno(runtime, e, name);
            }
        }
        return runtime.newFixnum(args.length - 2);
    }

    public static IRubyObject umask(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        int old;
        // With no argument, the mask is read by setting 0 and then immediately restoring the old
        // value, since umask(2) can only be read by setting it.
        if (args.length == 0) {
            old = Posix.INSTANCE.umask(0);
            Posix.INSTANCE.umask(old);
        } else {
            // With an argument, the new mask is set and the previous one is returned.
            old = Posix.INSTANCE.umask(RubyNumeric.num2int(args[0]));
        }
        return runtime.newFixnum(old);
    }

    public static IRubyObject link(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        Ruby runtime = recv.getRuntime();
        String from = arg.convertToString().toString(), to = arg1.convertToString().toString();
        try {
            // Both names are resolved against the runtime's directory.
            Posix.INSTANCE.link(cpath(runtime, from), cpath(runtime, to));
        } catch (LastErrorException e) {
            throw errno(runtime, e, "(" + from + ", " + to + ")");
        }
        return runtime.newFixnum(0);
    }

    public static IRubyObject symlink(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        Ruby runtime = recv.getRuntime();
        String from = arg.convertToString().toString(), to = arg1.convertToString().toString();
        try {
            // The target is stored exactly as given, without resolving it, because a symlink's
            // text is interpreted later relative to the link's own directory. Only the new link's
            // name is resolved.
            Posix.INSTANCE.symlink(cstring(from), cpath(runtime, to));
        } catch (LastErrorException e) {
            throw errno(runtime, e, "(" + from + ", " + to + ")");
        }
        return runtime.newFixnum(0);
    }

    public static IRubyObject rename(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        Ruby runtime = recv.getRuntime();
        String from = arg.convertToString().toString(), to = arg1.convertToString().toString();
        try {
            // A failure reports both names in the message.
            Posix.INSTANCE.rename(cpath(runtime, from), cpath(runtime, to));
        } catch (LastErrorException e) {
            throw errno(runtime, e, "(" + from + ", " + to + ")");
        }
        return runtime.newFixnum(0);
    }

    public static IRubyObject readlink(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        String name = arg.convertToString().toString();
        try {
            // Java's link text is converted back to Ruby bytes, and NIO errors are mapped by
            // ioError.
            return runtime.newString(rubyString(Files.readSymbolicLink(nioPath(runtime, name)).toString()));
        } catch (IOException e) {
            throw ioError(runtime, e, name);
        }
    }

    public static IRubyObject unlink(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        // Names are removed in order, and the first failure raises and leaves the rest in place.
        // The result is the number of names given, 0 for none.
        for (IRubyObject arg : args) {
            String name = arg.convertToString().toString();
            try {
                Posix.INSTANCE.unlink(cpath(runtime, name));
            } catch (LastErrorException e) {
                throw errno(runtime, e, name);
            }
        }
        return runtime.newFixnum(args.length);
    }

    public static IRubyObject truncate(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        Ruby runtime = recv.getRuntime();
        String name = arg.convertToString().toString();
        try {
            // Cuts or extends the named file to the given length in bytes.
            Posix.INSTANCE.truncate(cpath(runtime, name), RubyNumeric.num2long(arg1));
        } catch (LastErrorException e) {
            throw errno(runtime, e, name);
        }
        return runtime.newFixnum(0);
    }

    /** Names in a directory (Java's listing; "." and ".." are not among them). */
    static List<String> list(Ruby runtime, String dir) throws IOException {
        java.util.ArrayList<String> names = new java.util.ArrayList<String>();
        // An empty dir name lists the current directory. The stream is closed by
        // try-with-resources, and an IOException reaches the caller unmapped.
        try (java.nio.file.DirectoryStream<Path> stream = Files.newDirectoryStream(nioPath(runtime, dir.isEmpty() ? "." : dir))) {
            // Each name is turned into Ruby bytes, like every other path here.
            for (Path entry : stream) names.add(rubyString(entry.getFileName().toString()));
        }
        return names;
    }

    static boolean isDirectory(Ruby runtime, String path, boolean follow) {
        // false for follow adds NOFOLLOW_LINKS, so a symlink to a directory then reports false.
        // Any error also gives false, as Files.isDirectory does.
        return Files.isDirectory(nioPath(runtime, path), follow ? new LinkOption[0] : new LinkOption[] { LinkOption.NOFOLLOW_LINKS });
    }
}
