/*
 * Implements Dir: an instance reads a directory's names once, at initialize, into a list and then
 * walks it with a cursor, so read, each, tell, seek and rewind all work on that snapshot and never
 * see later changes on disk. Class methods list directories, change the runtime's current
 * directory, and make the chroot, mkdir and rmdir calls through Posix, whose native errors become
 * Errno exceptions. Globbing expands braces first, then splits each pattern on / and walks the
 * tree one segment per directory level, matching wildcard segments with fnmatch.
 */
package org.jruby;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.sun.jna.LastErrorException;

import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.util.Posix;

/** A Dir: a directory being read. */
public class RubyDir extends RubyObject {
    public RubyDir(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createDirClass(Ruby runtime) {
        RubyClass dirClass = runtime.defineClass("Dir", runtime.getObject());
        // Dir.new goes through this allocator; the object has no entries until initialize runs,
        // and checkClosed treats that state as closed.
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
        // Some names share an index and so behave the same: getwd and pwd (8), rmdir, delete and
        // unlink (16), tell and pos (19).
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

    /**
     * Set by initialize: the path as given, the snapshot of names, the cursor into it, and whether
     * close was called.
     */
    private String path;
    private List<String> entries;
    /**
     * Index into entries; seek may move it past the end, which read and each treat as exhausted.
     */
    private int pos;
    private boolean closed;

    // ---- a Dir object

    /** Dir.new(path): the entries of a directory, "." and ".." first. */
    public IRubyObject initialize(IRubyObject arg, Block block) {
        // Running initialize again on an open Dir rereads the directory and resets both the cursor
        // and the closed flag.
        path = RubyFile.pathOf(arg);
        entries = entries(runtime, path);
        pos = 0;
        closed = false;
        return this;
    }

    static List<String> entries(Ruby runtime, String path) {
        Map<String, Object> attributes = RubyFileStat.attributes(runtime, path, true);
        // The mode's type bits must say directory before anything is listed; otherwise the result
        // is ENOTDIR.
        if ((((Integer) attributes.get("mode")) & RubyFileStat.S_IFMT) != RubyFileStat.S_IFDIR) {
            throw runtime.newErrnoError("ENOTDIR", path);
        }
        List<String> names = new ArrayList<String>();
        // '.' and '..' are added here, so every listing has at least two names and they always
        // come first.
        names.add(".");
        names.add("..");
        try {
            // The remaining names keep the order RubyFile.list returns; they are not sorted here,
            // unlike the listings glob uses.
            names.addAll(RubyFile.list(runtime, path));
        } catch (IOException e) {
            // An I/O failure becomes a Ruby exception naming the path.
            throw RubyFile.ioError(runtime, e, path);
        }
        return names;
    }

    private void checkClosed() {
        // Null entries means initialize never ran on an allocated Dir; that fails the same way as
        // a closed one.
        if (closed || entries == null) throw runtime.newIOError("closed directory");
    }

    public IRubyObject read() {
        checkClosed();
        // The post-increment advances the cursor; at or past the end the answer is nil and the
        // cursor stays put.
        return pos < entries.size() ? runtime.newString(entries.get(pos++)) : runtime.getNil();
    }

    public IRubyObject each(Block block) {
        checkClosed();
        ThreadContext context = runtime.getCurrentContext();
        // Starts at the current cursor, not at 0, and leaves it at the end, so a second each
        // yields nothing until rewind or seek.
        while (pos < entries.size()) {
            block.yield(context, runtime.newString(entries.get(pos++)));
            // Checked again after each yield because the block may have closed the Dir.
            checkClosed();
        }
        return this;
    }

    public IRubyObject entries() {
        checkClosed();
        RubyArray result = runtime.newArray();
        // Always the full list, ignoring the cursor and not moving it.
        for (String name : entries) result.append(runtime.newString(name));
        return result;
    }

    public IRubyObject tell() {
        checkClosed();
        return runtime.newFixnum(pos);
    }

    public IRubyObject seek(IRubyObject arg) {
        checkClosed();
        // Negative positions clamp to 0, and a large one leaves the cursor past the end; e.g.
        // seek(100) on 5 names makes read return nil.
        pos = (int) Math.max(0, RubyNumeric.num2long(arg));
        return this;
    }

    public IRubyObject set_pos(IRubyObject arg) {
        seek(arg);
        // pos= answers its argument rather than self.
        return arg;
    }

    public IRubyObject rewind() {
        checkClosed();
        pos = 0;
        return this;
    }

    public IRubyObject path() {
        // Null before initialize, so path on a merely allocated Dir answers nil without the closed
        // check.
        return path == null ? runtime.getNil() : runtime.newString(path);
    }

    public IRubyObject close() {
        // A second close raises IOError, since checkClosed runs first.
        checkClosed();
        closed = true;
        return runtime.getNil();
    }

    // ---- class methods

    /** Dir.open(path): Dir.new, and with a block, the block's value after closing it. */
    public static IRubyObject open(IRubyObject recv, IRubyObject arg, Block block) {
        Ruby runtime = recv.getRuntime();
        // Goes through newInstance, so the initialize of a Dir subclass also runs; no block is
        // passed to it.
        RubyDir dir = (RubyDir) ((RubyClass) recv).newInstance(new IRubyObject[] { arg }, Block.NULL_BLOCK);
        if (!block.isGiven()) return dir;
        try {
            return block.yield(runtime.getCurrentContext(), dir);
        } finally {
            // Closed on every exit from the block, unless the block already closed it, in which
            // case close would raise.
            if (!dir.closed) dir.close();
        }
    }

    public static IRubyObject entries(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        RubyArray result = runtime.newArray();
        // Reads the directory directly, with no Dir object in between.
        for (String name : entries(runtime, RubyFile.pathOf(arg))) result.append(runtime.newString(name));
        return result;
    }

    public static IRubyObject foreach(IRubyObject recv, IRubyObject arg, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        for (String name : entries(runtime, RubyFile.pathOf(arg))) block.yield(context, runtime.newString(name));
        // Answers nil after yielding every name, '.' and '..' included.
        return runtime.getNil();
    }

    public static IRubyObject getwd(IRubyObject recv) {
        return recv.getRuntime().newString(RubyFile.cwd(recv.getRuntime()));
    }

    /**
     * chdir([path]): changes the runtime's directory (to HOME without a path) and answers 0; with a
     * block, yields the path and changes back after it, answering the block's value.
     */
    public static IRubyObject chdir(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        String path;
        if (args.length > 0) {
            path = RubyFile.pathOf(args[0]);
        } else {
            path = RubyFile.home();
            // A null from home() becomes an ArgumentError instead of a chdir to nowhere.
            if (path == null) throw runtime.newArgumentError("HOME/LOGDIR not set");
        }
        // An empty path is ENOENT before any filesystem call is made.
        if (path.isEmpty()) throw runtime.newErrnoError("ENOENT", path);
        String target;
        try {
            // toRealPath resolves links and fails for a missing path, so the directory stored
            // below is always an existing, resolved path.
            Path real = RubyFile.nioPath(runtime, path).toRealPath();
            if (!Files.isDirectory(real)) throw runtime.newErrnoError("ENOTDIR", path);
            // A directory without execute permission cannot be entered, hence EACCES.
            if (!Files.isExecutable(real)) throw runtime.newErrnoError("EACCES", path);
            target = real.toString();
        } catch (IOException e) {
            throw RubyFile.ioError(runtime, e, path);
        }
        // Saved so the block form can restore it in the finally, even if the block raises.
        String previous = runtime.getCurrentDirectory();
        runtime.setCurrentDirectory(target);
        if (!block.isGiven()) return runtime.newFixnum(0);
        try {
            // The block gets the path as given, not the resolved one; e.g. chdir('..') yields
            // '..'.
            return block.yield(runtime.getCurrentContext(), runtime.newString(path));
        } finally {
            runtime.setCurrentDirectory(previous);
        }
    }

    public static IRubyObject chroot(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        String path = RubyFile.pathOf(arg);
        try {
            // A native failure's error number becomes the matching Errno through RubyFile.errno,
            // naming the path.
            Posix.INSTANCE.chroot(RubyFile.cpath(runtime, path));
        } catch (LastErrorException e) {
            throw RubyFile.errno(runtime, e, path);
        }
        return runtime.newFixnum(0);
    }

    public static IRubyObject mkdir(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        String path = RubyFile.pathOf(args[0]);
        // The mode defaults to 0777 when absent or nil; under POSIX the process umask still
        // applies to it.
        int mode = args.length > 1 && !args[1].isNil() ? RubyNumeric.num2int(args[1]) : 0777;
        try {
            Posix.INSTANCE.mkdir(RubyFile.cpath(runtime, path), mode);
        } catch (LastErrorException e) {
            throw RubyFile.errno(runtime, e, path);
        }
        return runtime.newFixnum(0);
    }

    public static IRubyObject rmdir(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        String path = RubyFile.pathOf(arg);
        try {
            Posix.INSTANCE.rmdir(RubyFile.cpath(runtime, path));
        } catch (LastErrorException e) {
            throw RubyFile.errno(runtime, e, path);
        }
        return runtime.newFixnum(0);
    }

    // ---- glob

    /** Dir[pattern, ...]: the names matching any of the patterns. */
    public static IRubyObject aref(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        RubyArray result = runtime.newArray();
        for (IRubyObject pattern : args) {
            // Every pattern is globbed with flags 0, unlike glob. Results are appended pattern by
            // pattern, so a name matched by two patterns appears twice.
            for (String name : glob(runtime, pattern.convertToString().toString(), 0)) result.append(runtime.newString(name));
        }
        return result;
    }

    /** Dir.glob(pattern or patterns [, flags]): the matching names, or nil after yielding each to the block. */
    public static IRubyObject glob(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        int flags = args.length > 1 && !args[1].isNil() ? RubyNumeric.num2int(args[1]) : 0;
        // An Array argument gives several patterns; anything else is a single pattern.
        IRubyObject[] patterns = args[0] instanceof RubyArray ? ((RubyArray) args[0]).toJavaArray() : new IRubyObject[] { args[0] };
        RubyArray result = runtime.newArray();
        for (IRubyObject pattern : patterns) {
            for (String name : glob(runtime, pattern.convertToString().toString(), flags)) result.append(runtime.newString(name));
        }
        // With a block, all matches are collected before any is yielded, so filesystem changes the
        // block makes do not affect which names it receives.
        if (!block.isGiven()) return result;
        ThreadContext context = runtime.getCurrentContext();
        for (IRubyObject name : result.toJavaArray()) block.yield(context, name);
        return runtime.getNil();
    }

    /** Names matching pattern: *, ?, [set], {a,b}, ** for any depth of directories, a trailing / for directories. */
    static List<String> glob(Ruby runtime, String pattern, int flags) {
        List<String> results = new ArrayList<String>();
        // Backslash escaping is on unless FNM_NOESCAPE is set; brace expansion, magic detection
        // and unescaping all follow this flag.
        boolean escape = (flags & RubyFile.FNM_NOESCAPE) == 0;
        for (String expanded : expandBraces(pattern, escape)) {
            // e.g. '{,a}' expands to '' and 'a', and the empty pattern is skipped.
            if (expanded.isEmpty()) continue;
            List<String> segments = new ArrayList<String>();
            // Empty segments from leading, doubled or trailing slashes are dropped; e.g.
            // '/usr//lib/' gives [usr, lib].
            for (String segment : expanded.split("/")) {
                if (!segment.isEmpty()) segments.add(segment);
            }
            // A trailing slash asks for directories only; '/' alone has no segments and is not
            // treated that way.
            boolean directoriesOnly = expanded.endsWith("/") && !segments.isEmpty();
            // An absolute pattern walks from '/'; a relative one starts from an empty base, so its
            // results stay relative.
            String base = expanded.startsWith("/") ? "/" : "";
            walk(runtime, base, segments, 0, flags, directoriesOnly, results);
        }
        return results;
    }

    /** The patterns {a,b} stands for, outermost first; escaped braces stay. */
    static List<String> expandBraces(String pattern, boolean escape) {
        List<String> result = new ArrayList<String>();
        // open holds the index of the outermost '{'; depth counts nesting, so only the '}' that
        // closes that brace triggers expansion.
        int open = -1, depth = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (escape && c == '\\') {
                // Skips the escaped character, so '\{' never opens a group.
                i++;
                continue;
            }
            if (c == '{') {
                if (depth++ == 0) open = i;
            } else if (c == '}' && depth > 0 && --depth == 0) {
                // The pattern is split at the first complete outer group; prefix and suffix
                // surround each alternative, and each result is expanded again to handle nested
                // and later groups.
                String prefix = pattern.substring(0, open), suffix = pattern.substring(i + 1);
                int start = open + 1, level = 0;
                // Scans up to and including the closing brace: a comma at level 0 ends one
                // alternative, and reaching i ends the last; e.g. 'a{b,c}d' gives 'abd' and then
                // 'acd'.
                for (int j = open + 1; j <= i; j++) {
                    char d = pattern.charAt(j);
                    if (escape && d == '\\') {
                        j++;
                        continue;
                    }
                    if (d == '{') level++;
                    else if (d == '}' && level > 0) level--;
                    else if ((d == ',' && level == 0) || j == i) {
                        result.addAll(expandBraces(prefix + pattern.substring(start, j) + suffix, escape));
                        start = j + 1;
                    }
                }
                return result;
            }
        }
        // With no complete group, the pattern stands as written, any unbalanced braces included.
        result.add(pattern);
        return result;
    }

    private static boolean hasMagic(String segment, boolean escape) {
        for (int i = 0; i < segment.length(); i++) {
            char c = segment.charAt(i);
            // Only *, ? and [ make a segment magic, since braces have already been expanded.
            if (c == '*' || c == '?' || c == '[') return true;
            // The escaped character is skipped, so '\*' counts as literal.
            if (escape && c == '\\') i++;
        }
        return false;
    }

    private static String unescape(String segment, boolean escape) {
        if (!escape || segment.indexOf('\\') < 0) return segment;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < segment.length(); i++) {
            char c = segment.charAt(i);
            // A lone backslash at the end is kept as is.
            if (c == '\\' && i + 1 < segment.length()) c = segment.charAt(++i);
            text.append(c);
        }
        return text.toString();
    }

    private static String join(String base, String name) {
        if (base.isEmpty()) return name;
        // e.g. join('/', 'usr') gives '/usr', join('', 'a') gives 'a', and join('a', 'b') gives
        // 'a/b'.
        return base.endsWith("/") ? base + name : base + "/" + name;
    }

    private static List<String> names(Ruby runtime, String dir) {
        try {
            List<String> names = RubyFile.list(runtime, dir);
            // Sorted so glob output comes in a stable order. Any failure yields no names, so a
            // missing or unreadable directory simply matches nothing.
            Collections.sort(names);
            return names;
        } catch (IOException | RuntimeException e) {
            return new ArrayList<String>();
        }
    }

    private static void walk(Ruby runtime, String base, List<String> segments, int index, int flags,
                             boolean directoriesOnly, List<String> results) {
        boolean escape = (flags & RubyFile.FNM_NOESCAPE) == 0;
        if (index == segments.size()) {
            // An empty base means no name was ever built, so there is nothing to report.
            if (base.isEmpty()) return;
            if (directoriesOnly) {
                // The directories-only form puts the trailing slash back on each result.
                if (RubyFile.isDirectory(runtime, base, true)) results.add(base + "/");
            } else if (Files.exists(RubyFile.nioPath(runtime, base), LinkOption.NOFOLLOW_LINKS)) {
                results.add(base);
            }
            return;
        }
        String segment = segments.get(index);
        boolean last = index == segments.size() - 1;
        // '**' stands for any number of directory levels; as the last segment without a trailing
        // slash, it falls through and is matched below as an ordinary wildcard segment.
        if (segment.equals("**") && (!last || directoriesOnly)) {
            // Zero levels first: the rest of the pattern is tried in base itself.
            walk(runtime, base, segments, index + 1, flags, directoriesOnly, results);
            for (String name : names(runtime, base)) {
                // Hidden directories are not descended into unless FNM_DOTMATCH is set.
                if (name.startsWith(".") && (flags & RubyFile.FNM_DOTMATCH) == 0) continue;
                String child = join(base, name);
                if (RubyFile.isDirectory(runtime, child, false)) walk(runtime, child, segments, index, flags, directoriesOnly, results);
            }
            return;
        }
        if (!hasMagic(segment, escape)) {
            // A literal segment is joined on without listing the directory, and existence is
            // checked only once all segments are used, so 'a/b' on a missing path yields nothing.
            walk(runtime, join(base, unescape(segment, escape)), segments, index + 1, flags, directoriesOnly, results);
            return;
        }
        List<String> names = new ArrayList<String>();
        // '.' and '..' are offered to fnmatch because the listing never contains them; whether
        // they match depends on fnmatch and the flags.
        names.add(".");
        names.add("..");
        names.addAll(names(runtime, base));
        for (String name : names) {
            // FNM_PATHNAME is always added, so a wildcard never matches across a '/'.
            if (!RubyFile.fnmatch(segment, name, flags | RubyFile.FNM_PATHNAME)) continue;
            String child = join(base, name);
            if (last) {
                // Listed names already exist, so only the directories-only form needs a further
                // check.
                if (!directoriesOnly) results.add(child);
                else if (RubyFile.isDirectory(runtime, child, true)) results.add(child + "/");
            } else if (RubyFile.isDirectory(runtime, child, true)) {
                walk(runtime, child, segments, index + 1, flags, directoriesOnly, results);
            }
        }
    }
}
