/*
 * Implements Ruby's File::Stat by reading a file's attributes once through java.nio's "unix"
 * attribute view into a map, then answering most methods from that map. newStat and the private
 * initialize both fill the map through attributes, which turns an empty path or an IOException
 * into a Ruby error; attributesOrNull instead returns null for callers that only need to know
 * whether a file can be stat'ed. Every reader goes through attributes(), so an allocated but never
 * initialized object raises TypeError. The type, ownership and device helpers are static and work
 * on raw mode, uid, gid and rdev values.
 */
package org.jruby;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Map;

import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.util.Posix;

/** File::Stat: the status of a file, read once with Java's "unix:*" attributes. */
public class RubyFileStat extends RubyObject {
    /**
     * Octal file-type bits of a POSIX st_mode: S_IFMT masks the type field, and the others are the
     * values that field can hold, as ftype and pipe_p compare them.
     */
    static final int S_IFMT = 0170000, S_IFSOCK = 0140000, S_IFLNK = 0120000, S_IFREG = 0100000, S_IFBLK = 060000,
            S_IFDIR = 040000, S_IFCHR = 020000, S_IFIFO = 010000;

    /**
     * Null until initialize, initialize_copy or newStat fills it; attributes() turns a null into a
     * TypeError rather than a NullPointerException.
     */
    private Map<String, Object> attributes;
    /**
     * Used only by inspect, which asks the file store at this path for a block size; the attribute
     * map itself is never re-read.
     */
    private String path;

    public RubyFileStat(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /**
     * Defines Stat under File, installs the allocator and includes Comparable, so <, >, == and
     * between? all go through the <=> registered here. The last two arguments of each defineMethod
     * are the minimum and maximum argument counts; initialize and initialize_copy are private.
     */
    public static RubyClass createFileStatClass(Ruby runtime) {
        RubyClass statClass = runtime.defineClassUnder("Stat", runtime.getObject(), runtime.getClass("File"));
        statClass.setAllocator((r, k) -> new RubyFileStat(r, k));
        statClass.includeModule(runtime.getComparable());
        statClass.defineMethod("<=>", new Compare(statClass), 1, 1);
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

    /** The "unix:*" attributes of path, following a last symlink or not; Errno errors as stat(2) gives them. */
    static Map<String, Object> attributes(Ruby runtime, String path, boolean follow) {
        // An empty path is refused here with ENOENT, because as a java.nio Path the empty string
        // names the current directory and would be stat'ed successfully.
        if (path.isEmpty()) throw runtime.newErrnoError("ENOENT", path);
        try {
            Path file = RubyFile.nioPath(runtime, path);
            // With follow set a final symlink is resolved to its target, as stat does;
            // NOFOLLOW_LINKS reads the link itself, as lstat does.
            return follow ? Files.readAttributes(file, "unix:*") : Files.readAttributes(file, "unix:*", LinkOption.NOFOLLOW_LINKS);
        } catch (IOException e) {
            // The IOException is handed to RubyFile.ioError together with the path, and whatever
            // Ruby exception it builds is thrown.
            throw RubyFile.ioError(runtime, e, path);
        }
    }

    /** The attributes, or null when the file cannot be stat'ed. */
    static Map<String, Object> attributesOrNull(Ruby runtime, String path, boolean follow) {
        // Unlike attributes, an empty path and any IOException or RuntimeException, including one
        // raised inside nioPath, give null, so callers test for null instead of catching.
        if (path.isEmpty()) return null;
        try {
            Path file = RubyFile.nioPath(runtime, path);
            return follow ? Files.readAttributes(file, "unix:*") : Files.readAttributes(file, "unix:*", LinkOption.NOFOLLOW_LINKS);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static RubyFileStat newStat(Ruby runtime, String path, boolean follow) {
        // Allocates through the File::Stat constant so the class's registered allocator builds the
        // object; the fields are set only after attributes returns, so a failed stat throws before
        // any object is handed out.
        RubyFileStat stat = (RubyFileStat) ((RubyClass) runtime.getClass("File").getConstantAt("Stat")).allocate();
        stat.attributes = attributes(runtime, path, follow);
        stat.path = path;
        return stat;
    }

    /** ftype's name for a mode. */
    static String ftype(int mode) {
        // Masks off the permission bits before switching: 0100644 & 0170000 is 0100000, so a
        // regular file with mode 0644 gives "file". A type field matching no case gives "unknown".
        switch (mode & S_IFMT) {
        case S_IFREG: return "file";
        case S_IFDIR: return "directory";
        case S_IFCHR: return "characterSpecial";
        case S_IFBLK: return "blockSpecial";
        case S_IFIFO: return "fifo";
        case S_IFLNK: return "link";
        case S_IFSOCK: return "socket";
        default: return "unknown";
        }
    }

    /** File::Stat#<=>, which has no invoker of its own: orders by mtime, nil for anything but a File::Stat. */
    private static class Compare extends JavaMethod {
        Compare(RubyModule implClass) {
            super(implClass, Visibility.PUBLIC);
        }

        /**
         * Reduces FileTime.compareTo on the two lastModifiedTime values to -1, 0 or 1. A
         * non-File::Stat argument gives nil, so <=> returns nil and Comparable's operators fail on
         * it; an uninitialized stat on either side raises TypeError through attributes().
         */
        public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
            Ruby runtime = context.getRuntime();
            Arity.checkArgumentCount(runtime, args, 1, 1);
            if (!(args[0] instanceof RubyFileStat)) return runtime.getNil();
            FileTime mine = (FileTime) ((RubyFileStat) self).attributes().get("lastModifiedTime");
            return runtime.newFixnum(Integer.signum(mine.compareTo((FileTime) ((RubyFileStat) args[0]).attributes().get("lastModifiedTime"))));
        }
    }

    /** Whether uid is the process's effective user. */
    static boolean isOwner(int uid) {
        // Compares against the process's current effective uid, not the uid the file was stat'ed
        // with.
        return uid == Posix.INSTANCE.geteuid();
    }

    /** Whether gid is the process's real or effective group or one of its supplementary groups. */
    static boolean isGroupMember(int gid) {
        Posix posix = Posix.INSTANCE;
        if (gid == posix.getgid() || gid == posix.getegid()) return true;
        // The first getgroups call, with 0 and null, returns the group count; Math.max keeps the
        // array at least one long, and the second call returns how many entries it filled, which
        // bounds the loop.
        int[] groups = new int[Math.max(posix.getgroups(0, null), 1)];
        int count = posix.getgroups(groups.length, groups);
        for (int i = 0; i < count; i++) {
            if (groups[i] == gid) return true;
        }
        return false;
    }

    /**
     * Bits 8 to 19 form the low part of the major number and bits from 32 up supply the rest; for
     * rdev 0x803, (0x803 >>> 8) & 0xfff is 8 and nothing lies above bit 32, so major is 8.
     */
    static long major(long rdev) {
        return ((rdev >>> 8) & 0xfff) | ((rdev >>> 32) & ~0xfffL);
    }

    /**
     * The low 8 bits form the low part of the minor number and bits from 20 up are shifted into
     * place above them; for rdev 0x803, 0x803 & 0xff is 3 and (0x803 >>> 12) & ~0xff is 0, so
     * minor is 3.
     */
    static long minor(long rdev) {
        return (rdev & 0xff) | ((rdev >>> 12) & ~0xffL);
    }

    private Map<String, Object> attributes() {
        // Reached when the object was allocated but never initialized or copied, for instance
        // through File::Stat.allocate.
        if (attributes == null) throw runtime.newTypeError("uninitialized File::Stat");
        return attributes;
    }

    /**
     * Values come back boxed, and going through Number accepts Integer or Long alike; ino and rdev
     * use longValue instead, so values above Integer.MAX_VALUE stay whole.
     */
    private int intValue(String name) {
        return ((Number) attributes().get(name)).intValue();
    }

    private long longValue(String name) {
        return ((Number) attributes().get(name)).longValue();
    }

    public IRubyObject initialize(IRubyObject arg, Block block) {
        path = RubyFile.pathOf(arg);
        // Always follows a final symlink; only newStat can read a link itself.
        attributes = attributes(runtime, path, true);
        return this;
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        // Copying onto itself changes nothing; otherwise both objects share one attribute map and
        // path, which no method here modifies.
        if (arg != this) {
            RubyFileStat original = (RubyFileStat) arg;
            attributes = original.attributes;
            path = original.path;
        }
        return this;
    }

    public IRubyObject mode() {
        return runtime.newFixnum(intValue("mode"));
    }

    public IRubyObject ftype() {
        return runtime.newString(ftype(intValue("mode")));
    }

    public IRubyObject ino() {
        return runtime.newFixnum(longValue("ino"));
    }

    public IRubyObject nlink() {
        return runtime.newFixnum(intValue("nlink"));
    }

    public IRubyObject gid() {
        return runtime.newFixnum(intValue("gid"));
    }

    public IRubyObject mtime() {
        return RubyFile.newTime(runtime, (FileTime) attributes().get("lastModifiedTime"));
    }

    public IRubyObject owned_p() {
        // The uid comes from the snapshot, but the effective uid is read at call time.
        return runtime.newBoolean(isOwner(intValue("uid")));
    }

    public IRubyObject group_owned_p() {
        return runtime.newBoolean(isGroupMember(intValue("gid")));
    }

    public IRubyObject pipe_p() {
        // Uses the same type mask as ftype, so this is true exactly when ftype would return
        // "fifo".
        return runtime.newBoolean((intValue("mode") & S_IFMT) == S_IFIFO);
    }

    public IRubyObject rdevMajor() {
        return runtime.newFixnum(major(longValue("rdev")));
    }

    public IRubyObject rdevMinor() {
        return runtime.newFixnum(minor(longValue("rdev")));
    }

    /** `#<File::Stat dev=0x803, ino=..., mode=0100644, ..., ctime=...>` as Ruby 1.8 prints it. */
    public IRubyObject inspect() {
        Map<String, Object> a = attributes();
        ThreadContext context = runtime.getCurrentContext();
        long size = ((Number) a.get("size")).longValue();
        // Fallback used when the file store cannot be queried, for instance because the file was
        // removed after the stat was taken.
        long blksize = 4096;
        try {
            blksize = Files.getFileStore(RubyFile.nioPath(runtime, path)).getBlockSize();
        } catch (IOException | RuntimeException e) {
            // keep the usual size
        }
        // Rounds size up to whole blksize blocks and counts 512-byte units: size 8 with blksize
        // 4096 gives (8 + 4095) / 4096 = 1, times 8 = 8 blocks; size 0 gives 0.
        long blocks = (size + blksize - 1) / blksize * (blksize / 512);
        // getRealClass skips singleton classes, so a stat with singleton methods still prints as
        // File::Stat.
        StringBuilder text = new StringBuilder("#<").append(getMetaClass().getRealClass().getNameOrAnonymous());
        text.append(" dev=0x").append(Long.toHexString(((Number) a.get("dev")).longValue()));
        text.append(", ino=").append(((Number) a.get("ino")).longValue());
        // Mode is printed in octal after a literal 0, e.g. 0100644; dev and rdev are printed in
        // hex.
        text.append(", mode=0").append(Integer.toOctalString(intValue("mode")));
        text.append(", nlink=").append(intValue("nlink"));
        text.append(", uid=").append(intValue("uid"));
        text.append(", gid=").append(intValue("gid"));
        text.append(", rdev=0x").append(Long.toHexString(longValue("rdev")));
        text.append(", size=").append(size);
        text.append(", blksize=").append(blksize);
        text.append(", blocks=").append(blocks);
        // Each pair holds the label to print and the unix-view key for that FileTime; the change
        // time is stored under "ctime" itself.
        String[][] times = { { "atime", "lastAccessTime" }, { "mtime", "lastModifiedTime" }, { "ctime", "ctime" } };
        for (String[] time : times) {
            IRubyObject value = RubyFile.newTime(runtime, (FileTime) a.get(time[1]));
            // Each FileTime becomes a Ruby Time and is shown through that object's own inspect.
            text.append(", ").append(time[0]).append('=').append(RubyObject.inspect(context, value));
        }
        return runtime.newString(text.append('>').toString());
    }
}
