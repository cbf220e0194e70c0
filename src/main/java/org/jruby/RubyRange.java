/*
 * Implements Ruby's Range class: a begin value, an end value and a flag telling whether the end is
 * excluded. createRangeClass registers the class and routes each Ruby method through a
 * RubyRangeInvoker index to the public methods below, with several names sharing one index as
 * aliases. Every Ruby method that visits values (each, length and non-numeric step) goes through
 * iterate, which picks a Fixnum loop, String#upto, or repeated succ calls compared with <=> via
 * lessThan and lessOrEqual. include_p uses the same two helpers, and init rejects bounds that <=>
 * cannot compare before they are stored.
 */
package org.jruby;

import java.util.function.Consumer;

import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Range: begin, end, and whether the end is excluded (`...`). */
public class RubyRange extends RubyObject {
    private IRubyObject begin;
    private IRubyObject end;
    private boolean exclusive;

    /**
     * Used by the allocator: both bounds start as nil and exclusive as false until initialize
     * calls init.
     */
    public RubyRange(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
        this.begin = runtime.getNil();
        this.end = runtime.getNil();
    }

    public static RubyRange newRange(Ruby runtime, IRubyObject begin, IRubyObject end, boolean exclusive) {
        RubyRange range = new RubyRange(runtime, runtime.getRange());
        range.init(begin, end, exclusive);
        return range;
    }

    /**
     * Sets the bounds; ArgumentError `bad value for range` unless begin <=> end answers (a
     * StandardError raised by <=> counts as no answer).
     */
    public void init(IRubyObject begin, IRubyObject end, boolean exclusive) {
        // A pair of Fixnums is always comparable, so the <=> call is skipped for them; any other
        // pair, even nil..nil, must get a non-nil answer from begin <=> end.
        if (!(begin instanceof RubyFixnum && end instanceof RubyFixnum)) {
            IRubyObject cmp;
            try {
                cmp = begin.callMethod(runtime.getCurrentContext(), "<=>", end);
            } catch (RaiseException e) {
                // Only StandardErrors are turned into a nil answer; any other raised Ruby
                // exception propagates unchanged out of init.
                if (!RubyNumeric.isStandardError(e)) throw e;
                cmp = runtime.getNil();
            }
            if (cmp.isNil()) throw runtime.newArgumentError("bad value for range");
        }
        // Fields are assigned only after validation passes, so a failed initialize leaves the
        // previous bounds in place.
        this.begin = begin;
        this.end = end;
        this.exclusive = exclusive;
    }

    public IRubyObject getBegin() { return begin; }
    public IRubyObject getEnd() { return end; }
    public boolean isExclusive() { return exclusive; }

    public static RubyClass createRangeClass(Ruby runtime) {
        RubyClass rangeClass = runtime.defineClass("Range", runtime.getObject());
        // The allocator creates nil..nil; Range.new then reaches init through the private
        // initialize, which takes 2 or 3 arguments.
        rangeClass.setAllocator((r, k) -> new RubyRange(r, k));
        rangeClass.includeModule(runtime.getEnumerable());
        // The integer picks which method the invoker calls; the two trailing numbers are the
        // minimum and maximum argument counts. Entries with the same integer (first/begin,
        // include?/member?/===, last/end) run the same method.
        rangeClass.defineMethod("each", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 0), 0, 0);
        rangeClass.defineMethod("eql?", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 1), 1, 1);
        rangeClass.defineMethod("exclude_end?", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 2), 0, 0);
        rangeClass.defineMethod("first", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 3), 0, 0);
        rangeClass.defineMethod("begin", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 3), 0, 0);
        rangeClass.defineMethod("hash", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 4), 0, 0);
        rangeClass.defineMethod("include?", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 5), 1, 1);
        rangeClass.defineMethod("member?", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 5), 1, 1);
        rangeClass.defineMethod("===", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 5), 1, 1);
        rangeClass.defineMethod("initialize", new RubyRangeInvoker(rangeClass, Visibility.PRIVATE, 6), 2, 3);
        rangeClass.defineMethod("inspect", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 7), 0, 0);
        rangeClass.defineMethod("last", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 8), 0, 0);
        rangeClass.defineMethod("end", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 8), 0, 0);
        rangeClass.defineMethod("length", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 9), 0, 0);
        rangeClass.defineMethod("==", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 10), 1, 1);
        rangeClass.defineMethod("step", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 11), 0, 1);
        rangeClass.defineMethod("to_s", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 12), 0, 0);
        return rangeClass;
    }

    public boolean eql(IRubyObject other) {
        if (this == other) return true;
        // Requires the exact same class, so an instance of a Range subclass is never eql? to a
        // plain Range with equal bounds.
        if (!(other instanceof RubyRange) || other.getType() != getType()) return false;
        RubyRange range = (RubyRange) other;
        // Bounds are compared with eql?, which is stricter than the == used by op_equal: for
        // example 1..2 == 1.0..2.0 can be true while eql? is false.
        return exclusive == range.exclusive && begin.eql(range.begin) && end.eql(range.end);
    }

    public boolean equals(Object other) {
        return other instanceof IRubyObject && eql((IRubyObject) other);
    }

    public int hashCode() {
        // Mixes the flag into bit 0 and again into bit 24, begin shifted by 1 and end shifted by
        // 9, so 1..2 and 1...2 get different hashes.
        int hash = exclusive ? 1 : 0;
        hash ^= begin.hashCode() << 1;
        hash ^= end.hashCode() << 9;
        hash ^= (exclusive ? 1 : 0) << 24;
        return hash;
    }

    // ---- comparisons as Range uses them

    /** a < b by <=>; false when <=> answers nil. */
    private static boolean lessThan(ThreadContext context, IRubyObject a, IRubyObject b) {
        IRubyObject c = a.callMethod(context, "<=>", b);
        // cmpint turns the <=> result into a sign; a nil result means the values are unordered,
        // which counts as not less.
        return !c.isNil() && RubyComparable.cmpint(c, a, b) < 0;
    }

    /** a <= b by <=>: null when not, else whether a == b. */
    private static Boolean lessOrEqual(ThreadContext context, IRubyObject a, IRubyObject b) {
        IRubyObject c = a.callMethod(context, "<=>", b);
        if (c.isNil()) return null;
        int sign = RubyComparable.cmpint(c, a, b);
        if (sign > 0) return null;
        return sign == 0;
    }

    /** Visits begin to end through succ: Fixnums directly, Strings as String#upto does. */
    private void iterate(ThreadContext context, Consumer<IRubyObject> visitor) {
        if (begin instanceof RubyFixnum && end instanceof RubyFixnum) {
            long last = ((RubyFixnum) end).getLongValue();
            // Inclusive ranges become half-open by raising the limit: for 1..3, last is 4 and the
            // loop visits 1, 2, 3.
            if (!exclusive) last++;
            for (long i = ((RubyFixnum) begin).getLongValue(); i < last; i++) visitor.accept(runtime.newFixnum(i));
        } else if (begin instanceof RubyString) {
            ((RubyString) begin).upto(context, end.convertToString(), exclusive, visitor);
        } else {
            // Raises a TypeError before any value is visited when begin has no succ method.
            if (!begin.respondsTo("succ")) throw runtime.newTypeError("can't iterate from " + begin.getType().getNameOrAnonymous());
            IRubyObject value = begin;
            if (exclusive) {
                while (lessThan(context, value, end)) {
                    visitor.accept(value);
                    value = value.callMethod(context, "succ");
                }
            } else {
                Boolean equal;
                while ((equal = lessOrEqual(context, value, end)) != null) {
                    visitor.accept(value);
                    // On an inclusive range the end is visited exactly once, and no succ is taken
                    // past it, so iteration stops even if succ of end would compare as smaller
                    // again.
                    if (equal) break;
                    value = value.callMethod(context, "succ");
                }
            }
        }
    }

    // ---- Range's Ruby methods

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        // A third argument that is truthy makes the range exclusive; with only two arguments the
        // end is included.
        init(args[0], args[1], args.length > 2 && args[2].isTrue());
        return runtime.getNil();
    }

    public IRubyObject first() {
        return begin;
    }

    public IRubyObject last() {
        return end;
    }

    public IRubyObject exclude_end_p() {
        return runtime.newBoolean(exclusive);
    }

    public IRubyObject each(Block block) {
        final ThreadContext context = runtime.getCurrentContext();
        iterate(context, value -> block.yield(context, value));
        return this;
    }

    /** step(n = 1): every nth value; numbers by adding n. */
    public IRubyObject step(IRubyObject[] args, Block block) {
        final ThreadContext context = runtime.getCurrentContext();
        IRubyObject step = args.length == 0 ? runtime.newFixnum(1) : args[0];
        // A Float step is truncated only for the sign and zero checks below; the numeric branch
        // still adds the original step object.
        long unit = step instanceof RubyFloat ? (long) ((RubyFloat) step).getValue() : RubyNumeric.num2long(step);
        if (unit < 0 || (step instanceof RubyFloat && ((RubyFloat) step).getValue() < 0)) {
            throw runtime.newArgumentError("step can't be negative");
        }
        if (begin instanceof RubyFixnum && end instanceof RubyFixnum && step instanceof RubyFixnum) {
            if (unit == 0) throw runtime.newArgumentError("step can't be 0");
            long last = ((RubyFixnum) end).getLongValue();
            // Adds unit directly: 1..10 step 3 yields 1, 4, 7, 10, and 1...10 step 3 yields 1, 4,
            // 7.
            for (long i = ((RubyFixnum) begin).getLongValue(); exclusive ? i < last : i <= last; i += unit) {
                block.yield(context, runtime.newFixnum(i));
            }
        } else if (begin.isKindOf(runtime.getNumeric())) {
            // The zero check compares the step object itself, so a fractional Float such as 0.5
            // (truncated unit 0) is accepted here, while 0 and 0.0 are refused.
            if (RubyArray.equalInternal(context, step, runtime.newFixnum(0))) throw runtime.newArgumentError("step can't be 0");
            String op = exclusive ? "<" : "<=";
            IRubyObject value = begin;
            // Compares with < or <= on each value, so Float bounds or steps work; 1.0..2.0 step
            // 0.5 yields 1.0, 1.5, 2.0.
            while (value.callMethod(context, op, end).isTrue()) {
                block.yield(context, value);
                value = value.callMethod(context, "+", step);
            }
        } else {
            if (unit == 0) throw runtime.newArgumentError("step can't be 0");
            final long every = unit;
            // Starts at 1 so the first value is yielded, then every unit-th one after it: 'a'..'e'
            // step 2 yields a, c, e.
            final long[] countdown = { 1 };
            iterate(context, value -> {
                if (--countdown[0] == 0) {
                    countdown[0] = every;
                    block.yield(context, value);
                }
            });
        }
        return this;
    }

    /** ===, include?, member?: begin <= value and value < end (or <= end), by <=>. */
    public IRubyObject include_p(IRubyObject arg, Block block) {
        ThreadContext context = runtime.getCurrentContext();
        // A non-null result means begin <= arg; the end test then uses < for exclusive ranges and
        // <= otherwise. For 1..5 the value 5 is included, for 1...5 it is not, and values <=>
        // cannot compare give false.
        if (lessOrEqual(context, begin, arg) != null) {
            if (exclusive ? lessThan(context, arg, end) : lessOrEqual(context, arg, end) != null) return runtime.getTrue();
        }
        return runtime.getFalse();
    }

    /** The number of values each visits. */
    public IRubyObject length(Block block) {
        if (begin instanceof RubyFixnum && end instanceof RubyFixnum) {
            // Computes the count without iterating: 1..5 gives 5 - 1 + 1 = 5, and a reversed 5..1
            // gives -3, clamped to 0.
            long count = ((RubyFixnum) end).getLongValue() - ((RubyFixnum) begin).getLongValue() + (exclusive ? 0 : 1);
            return runtime.newFixnum(Math.max(count, 0));
        }
        final long[] count = { 0 };
        // Any other bounds are counted by walking them with iterate, so the cost grows with the
        // count and an unbounded succ chain never returns.
        iterate(runtime.getCurrentContext(), value -> count[0]++);
        return runtime.newFixnum(count[0]);
    }

    public IRubyObject op_equal(IRubyObject arg, Block block) {
        if (this == arg) return runtime.getTrue();
        if (!(arg instanceof RubyRange) || arg.getType() != getType()) return runtime.getFalse();
        RubyRange other = (RubyRange) arg;
        ThreadContext context = runtime.getCurrentContext();
        // Bounds are compared with == through equalInternal, and the exclusive flags must match.
        return runtime.newBoolean(exclusive == other.exclusive && RubyArray.equalInternal(context, begin, other.begin)
                && RubyArray.equalInternal(context, end, other.end));
    }

    public IRubyObject eql_p(IRubyObject arg) {
        return runtime.newBoolean(eql(arg));
    }

    public IRubyObject hash() {
        return runtime.newFixnum(hashCode());
    }

    public IRubyObject inspect(Block block) {
        ThreadContext context = runtime.getCurrentContext();
        // Bounds are shown with inspect, so "a".."c" prints with quotes, whereas to_s below joins
        // the bounds' plain string forms.
        return runtime.newString(RubyObject.inspect(context, begin) + (exclusive ? "..." : "..") + RubyObject.inspect(context, end));
    }

    public IRubyObject to_s(Block block) {
        return runtime.newString(begin.asString() + (exclusive ? "..." : "..") + end.asString());
    }
}
