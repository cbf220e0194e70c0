/*
 * Records one regexp match as parallel arrays of group start and end offsets, plus the searched
 * text, and serves them to Ruby as the MatchData class. The matching constructor fills the offset
 * arrays from a java.util.regex Matcher. The Ruby-facing methods all read those arrays:
 * bounds-checked access goes through groupIndex, and substring access goes through group.
 * createMatchDataClass binds each Ruby method name to a numbered invoker. Copies made with
 * initialize_copy get their own offset arrays, so the two objects do not share them.
 */
package org.jruby;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A MatchData: the result of a regexp match, holding the string searched and the begin and end
 * offsets of every group (-1 for a group that did not take part).
 */
public class RubyMatchData extends RubyObject {
    /**
     * Held only for getRegexp and copied by initialize_copy; no Ruby method here reads it.
     */
    private RubyRegexp regexp;
    private String text;
    /**
     * Lazily built cache for string(); null until the first call and reset to null on copy.
     */
    private RubyString textObject;
    /**
     * Index 0 is the whole match and index i is capture group i; begs and ends always have the
     * same length.
     */
    private int[] begs = new int[0];
    private int[] ends = new int[0];

    /**
     * Leaves both arrays empty, so groupCount is 0, group returns nil for every n, and begin, end
     * and offset raise IndexError for every index.
     */
    public RubyMatchData(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /** A match of matcher on text, or on its UTF-8 decoding when toByte (char index to byte index) is given. */
    public RubyMatchData(Ruby runtime, RubyRegexp regexp, String text, Matcher matcher, int[] toByte) {
        super(runtime, runtime.getClass("MatchData"));
        this.regexp = regexp;
        this.text = text;
        // The plus one adds group 0, the whole match, to the capture groups the Matcher counts.
        int count = matcher.groupCount() + 1;
        begs = new int[count];
        ends = new int[count];
        for (int i = 0; i < count; i++) {
            // Matcher.start returns -1 for a group that did not take part, and the check keeps
            // that -1 rather than indexing toByte with it. For example, (a)|(b) matched against
            // "b" leaves group 1 at -1.
            begs[i] = toByte == null || matcher.start(i) < 0 ? matcher.start(i) : toByte[matcher.start(i)];
            ends[i] = toByte == null || matcher.end(i) < 0 ? matcher.end(i) : toByte[matcher.end(i)];
        }
    }

    public static RubyClass createMatchDataClass(Ruby runtime) {
        RubyClass matchDataClass = runtime.defineClass("MatchData", runtime.getObject());
        // With allocation undefined, instances come only from the Java constructors.
        matchDataClass.undefineAllocation();
        matchDataClass.defineMethod("begin", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 0), 1, 1);
        matchDataClass.defineMethod("captures", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 1), 0, 0);
        matchDataClass.defineMethod("end", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 2), 1, 1);
        matchDataClass.defineMethod("initialize_copy", new RubyMatchDataInvoker(matchDataClass, Visibility.PRIVATE, 3), 1, 1);
        matchDataClass.defineMethod("inspect", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 4), 0, 0);
        matchDataClass.defineMethod("offset", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 5), 1, 1);
        matchDataClass.defineMethod("[]", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 6), 1, 2);
        matchDataClass.defineMethod("post_match", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 7), 0, 0);
        matchDataClass.defineMethod("pre_match", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 8), 0, 0);
        matchDataClass.defineMethod("select", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 9), 0, 0);
        matchDataClass.defineMethod("size", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 10), 0, 0);
        // Reusing invoker id 10 makes length behave exactly as size.
        matchDataClass.defineMethod("length", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 10), 0, 0);
        matchDataClass.defineMethod("string", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 11), 0, 0);
        matchDataClass.defineMethod("to_a", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 12), 0, 0);
        matchDataClass.defineMethod("to_s", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 13), 0, 0);
        // values_at takes its arguments as a list, like op_aref, and hands them to Array.
        matchDataClass.defineMethod("values_at", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 14), 1, -1);
        return matchDataClass;
    }

    // ---- Java access

    public RubyRegexp getRegexp() { return regexp; }

    /** The text that was searched. */
    public String getText() { return text; }

    public int groupCount() { return begs.length; }

    /** Where group n begins, -1 when it did not match. */
    public int begin(int n) { return begs[n]; }

    public int end(int n) { return ends[n]; }

    /** Group n as a new String, or nil when it did not match or does not exist. */
    public IRubyObject group(int n) {
        // Unlike groupIndex, group never raises; a missing or unmatched group yields nil.
        if (n < 0 || n >= begs.length || begs[n] < 0) return getRuntime().getNil();
        return getRuntime().newString(text.substring(begs[n], ends[n]));
    }

    private List<IRubyObject> groups(int from) {
        List<IRubyObject> list = new ArrayList<IRubyObject>();
        for (int i = from; i < begs.length; i++) list.add(group(i));
        return list;
    }

    private int groupIndex(IRubyObject arg) {
        // Negative indices are rejected here rather than counted from the end as Array does.
        int n = RubyNumeric.num2int(arg);
        if (n < 0 || n >= begs.length) throw getRuntime().newIndexError("index " + n + " out of matches");
        return n;
    }

    // ---- Ruby methods

    public IRubyObject begin(IRubyObject arg) {
        int n = groupIndex(arg);
        return begs[n] < 0 ? getRuntime().getNil() : getRuntime().newFixnum(begs[n]);
    }

    public IRubyObject end(IRubyObject arg) {
        int n = groupIndex(arg);
        // The test is on begs, not ends, since both are -1 together for an unmatched group.
        return begs[n] < 0 ? getRuntime().getNil() : getRuntime().newFixnum(ends[n]);
    }

    public IRubyObject offset(IRubyObject arg) {
        int n = groupIndex(arg);
        Ruby runtime = getRuntime();
        if (begs[n] < 0) return runtime.newArray(runtime.getNil(), runtime.getNil());
        return runtime.newArray(runtime.newFixnum(begs[n]), runtime.newFixnum(ends[n]));
    }

    public IRubyObject size() {
        return getRuntime().newFixnum(begs.length);
    }

    public IRubyObject to_a() {
        return getRuntime().newArray(groups(0));
    }

    public IRubyObject captures() {
        return getRuntime().newArray(groups(1));
    }

    public IRubyObject to_s() {
        // An unmatched group 0 gives an empty string instead of nil, so to_s always returns a
        // String.
        IRubyObject whole = group(0);
        return whole.isNil() ? getRuntime().newString("") : whole;
    }

    /** string: a frozen copy of the string that was searched. */
    public IRubyObject string() {
        // The first call fixes the object, so later calls return the same frozen String.
        if (textObject == null) {
            textObject = getRuntime().newString(text);
            textObject.setFrozen(true);
        }
        return textObject;
    }

    public IRubyObject pre_match() {
        return getRuntime().newString(text.substring(0, begs[0]));
    }

    public IRubyObject post_match() {
        return getRuntime().newString(text.substring(ends[0]));
    }

    /** inspect: Object#inspect's `#<MatchData:0x...>`. */
    public IRubyObject inspect() {
        return getRuntime().newString(anyToString());
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        if (arg == this) return this;
        if (!(arg instanceof RubyMatchData)) {
            throw getRuntime().newTypeError("wrong argument type " + typeNameForError(arg) + " (expected MatchData)");
        }
        RubyMatchData other = (RubyMatchData) arg;
        regexp = other.regexp;
        text = other.text;
        // Cleared so the copy builds its own String on its first string() call and does not hand
        // back the source's cached one.
        textObject = null;
        // Cloned so the copy and the source can each get new arrays later without touching the
        // other.
        begs = other.begs.clone();
        ends = other.ends.clone();
        return this;
    }

    /** []: group n for an index n >= 0, else Array#[] over to_a (as Ruby 1.8 does). */
    public IRubyObject op_aref(IRubyObject[] args) {
        // Only a single non-negative Fixnum takes this fast path. Negative indices, ranges and
        // (start, length) pairs go to Array#[].
        if (args.length == 1 && args[0] instanceof RubyFixnum && ((RubyFixnum) args[0]).getLongValue() >= 0) {
            // Clamping before the int cast keeps a huge index from wrapping into a valid one. With
            // 3 groups, an index of 5 becomes 3, and group(3) returns nil.
            return group((int) Math.min(((RubyFixnum) args[0]).getLongValue(), begs.length));
        }
        return ((RubyArray) to_a()).aref(args);
    }

    /** values_at: Array#values_at over to_a. */
    public IRubyObject values_at(IRubyObject[] args) {
        return ((RubyArray) to_a()).values_at(args);
    }

    /** select: the groups (to_a) for which the block is true. */
    public IRubyObject select(Block block) {
        Ruby runtime = getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        // The check comes before any group strings are built, so select without a block raises
        // LocalJumpError and does no work.
        if (!block.isGiven()) throw runtime.newLocalJumpError("noreason", runtime.getNil(), "no block given");
        List<IRubyObject> result = new ArrayList<IRubyObject>();
        // The groups include index 0, so the whole match is offered to the block as well as the
        // captures.
        for (IRubyObject value : groups(0)) {
            if (block.yield(context, value).isTrue()) result.add(value);
        }
        return runtime.newArray(result);
    }
}
