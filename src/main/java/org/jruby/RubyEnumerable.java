/*
 * Builds Ruby's Enumerable module, whose methods all work by calling the receiver's own each from
 * Java and acting on every value it yields. each() wraps a Visitor in an EachBody, binds that body
 * into a Block and calls recv.each with it. EachBody turns each yield into a single value and
 * passes it to the visitor. A visitor that returns false makes the body throw its own Stop, which
 * each() catches to end the iteration early. Running state such as counters, flags and
 * accumulators sits in one-element arrays or in collections captured by the lambdas, because the
 * lambdas cannot assign to the enclosing method's locals.
 */
package org.jruby;

import java.util.ArrayList;
import java.util.List;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The Enumerable module: methods built on each. */
public class RubyEnumerable {
    private RubyEnumerable() {
    }

    /**
     * Each Ruby name is registered with an invoker and an index, and aliases get the same index:
     * map and collect share 2, find and detect share 3. The two trailing numbers match each
     * method's argument counts, so detect takes 0 or 1 argument, grep exactly 1, and zip any
     * number (-1).
     */
    public static RubyModule createEnumerableModule(Ruby runtime) {
        RubyModule enumerableModule = runtime.defineModule("Enumerable");
        enumerableModule.defineMethod("all?", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 0), 0, 0);
        enumerableModule.defineMethod("any?", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 1), 0, 0);
        enumerableModule.defineMethod("collect", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 2), 0, 0);
        enumerableModule.defineMethod("map", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 2), 0, 0);
        enumerableModule.defineMethod("detect", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 3), 0, 1);
        enumerableModule.defineMethod("find", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 3), 0, 1);
        enumerableModule.defineMethod("each_with_index", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 4), 0, 0);
        enumerableModule.defineMethod("grep", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 5), 1, 1);
        enumerableModule.defineMethod("group_by", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 6), 0, 0);
        enumerableModule.defineMethod("include?", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 7), 1, 1);
        enumerableModule.defineMethod("member?", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 7), 1, 1);
        enumerableModule.defineMethod("inject", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 8), 0, 1);
        enumerableModule.defineMethod("max", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 9), 0, 0);
        enumerableModule.defineMethod("min", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 10), 0, 0);
        enumerableModule.defineMethod("partition", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 11), 0, 0);
        enumerableModule.defineMethod("reject", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 12), 0, 0);
        enumerableModule.defineMethod("select", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 13), 0, 0);
        enumerableModule.defineMethod("find_all", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 13), 0, 0);
        enumerableModule.defineMethod("sort", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 14), 0, 0);
        enumerableModule.defineMethod("sort_by", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 15), 0, 0);
        enumerableModule.defineMethod("to_a", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 16), 0, 0);
        enumerableModule.defineMethod("entries", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 16), 0, 0);
        enumerableModule.defineMethod("zip", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 17), 0, -1);
        return enumerableModule;
    }

    // ---- calling each from Java

    /** What an Enumerable method does with each value `each` yields; false stops the iteration. */
    private interface Visitor {
        /**
         * Returning true asks for the next value, and returning false ends the whole iteration at
         * once.
         */
        boolean visit(IRubyObject value);
    }

    /** Thrown by a visitor that is done, caught by the call to each that it ends. */
    private static final class Stop extends JumpException {
        private static final long serialVersionUID = 1L;
    }

    /** The Java block body handed to each: several yielded values reach the visitor as one Array. */
    private static final class EachBody implements Block.Body {
        private final Visitor visitor;
        /**
         * There is one instance per body. each() compares by identity, so a Stop that belongs to
         * an enclosing iteration passes through a nested call to each and reaches the call that
         * created it.
         */
        private final Stop stop = new Stop();

        EachBody(Visitor visitor) {
            this.visitor = visitor;
        }

        /**
         * Any number of yielded values is folded into one visitor argument: none gives nil, one is
         * passed as it is, and several become an Array, so yielding 1, 2 visits [1, 2].
         */
        public IRubyObject yield(ThreadContext context, Block block, IRubyObject[] args, boolean values,
                                 IRubyObject self, RubyModule klass, Block blockArg) {
            Ruby runtime = context.getRuntime();
            IRubyObject value;
            if (args.length == 0) {
                value = runtime.getNil();
            } else if (args.length == 1) {
                value = args[0];
            } else {
                value = runtime.newArray(args);
            }
            // Throwing unwinds out of recv.each, whatever that method does, straight back to the
            // catch in each().
            if (!visitor.visit(value)) throw stop;
            return runtime.getNil();
        }

        public Arity arity() {
            // OPTIONAL accepts every count of yielded values, which the length switch above relies
            // on.
            return Arity.OPTIONAL;
        }
    }

    /** Calls recv.each with a block that hands each value to visitor. */
    private static void each(ThreadContext context, IRubyObject recv, Visitor visitor) {
        EachBody body = new EachBody(visitor);
        // The block is bound to recv and to the caller's current frame and scope, because each is
        // invoked from Java and not from Ruby code.
        Block block = new Block(body, recv, context.getCurrentFrame(), context.getCurrentScope());
        try {
            recv.callMethod(context, "each", IRubyObject.NULL_ARRAY, block);
        } catch (Stop stop) {
            // Any other Stop is rethrown, so only this call's own visitor can end this iteration.
            if (stop != body.stop) throw stop;
        }
    }

    /**
     * Collects every yielded value in order; sort and to_a use it when they need the whole
     * sequence before acting.
     */
    private static List<IRubyObject> values(ThreadContext context, IRubyObject recv) {
        final List<IRubyObject> values = new ArrayList<IRubyObject>();
        each(context, recv, value -> values.add(value));
        return values;
    }

    // ---- Enumerable's Ruby methods

    public static IRubyObject all_p(IRubyObject recv, Block block) {
        // Without a block the values themselves are tested. The visitor returns the running
        // result, so iteration ends at the first falsy test, and an empty receiver gives true.
        final ThreadContext context = recv.getRuntime().getCurrentContext();
        final boolean[] result = { true };
        each(context, recv, value -> {
            IRubyObject test = block.isGiven() ? block.yield(context, value) : value;
            if (!test.isTrue()) result[0] = false;
            return result[0];
        });
        return recv.getRuntime().newBoolean(result[0]);
    }

    /**
     * Mirror of all_p: the visitor returns the negated result, so iteration ends at the first
     * truthy test, and an empty receiver gives false.
     */
    public static IRubyObject any_p(IRubyObject recv, Block block) {
        final ThreadContext context = recv.getRuntime().getCurrentContext();
        final boolean[] result = { false };
        each(context, recv, value -> {
            IRubyObject test = block.isGiven() ? block.yield(context, value) : value;
            if (test.isTrue()) result[0] = true;
            return !result[0];
        });
        return recv.getRuntime().newBoolean(result[0]);
    }

    /** collect/map: the block's values (without a block, the values themselves). */
    public static IRubyObject collect(IRubyObject recv, Block block) {
        final ThreadContext context = recv.getRuntime().getCurrentContext();
        final RubyArray result = recv.getRuntime().newArray();
        each(context, recv, value -> {
            // Without a block this appends each value unchanged, so the result is simply the
            // values in order.
            result.append(block.isGiven() ? block.yield(context, value) : value);
            return true;
        });
        return result;
    }

    /** detect/find(ifnone = nil): the first value the block accepts, else ifnone.call, else nil. */
    public static IRubyObject detect(IRubyObject recv, IRubyObject[] args, Block block) {
        final ThreadContext context = recv.getRuntime().getCurrentContext();
        final IRubyObject[] found = { null };
        each(context, recv, value -> {
            // A falsy block result continues the search. The first accepted value is stored and
            // iteration stops there.
            if (!block.yield(context, value).isTrue()) return true;
            found[0] = value;
            return false;
        });
        // Java null, not Ruby nil, means nothing was found. A nil element that the block accepts
        // is therefore returned as found, and ifnone is not called.
        if (found[0] != null) return found[0];
        // ifnone is used only when it is given and not nil, and the result of calling it is
        // returned.
        if (args.length > 0 && !args[0].isNil()) return args[0].callMethod(context, "call");
        return recv.getRuntime().getNil();
    }

    public static IRubyObject each_with_index(IRubyObject recv, Block block) {
        final Ruby runtime = recv.getRuntime();
        final ThreadContext context = runtime.getCurrentContext();
        // Post-increment starts at 0, so the first value is yielded with index 0 and the second
        // with 1.
        final long[] index = { 0 };
        each(context, recv, value -> {
            block.yield(context, new IRubyObject[] { value, runtime.newFixnum(index[0]++) });
            return true;
        });
        // Returns the receiver itself, not a new collection.
        return recv;
    }

    /** The values for which pattern === value, each passed through the block when one is given. */
    public static IRubyObject grep(IRubyObject recv, IRubyObject arg, Block block) {
        final ThreadContext context = recv.getRuntime().getCurrentContext();
        final RubyArray result = recv.getRuntime().newArray();
        each(context, recv, value -> {
            // The pattern is the receiver of ===, so what matches is whatever that pattern's ===
            // defines, such as Regexp matching, Class membership or Range inclusion.
            if (arg.callMethod(context, "===", value).isTrue()) {
                result.append(block.isGiven() ? block.yield(context, value) : value);
            }
            return true;
        });
        return result;
    }

    /** A Hash from each block value to the values that gave it, in order. */
    public static IRubyObject group_by(IRubyObject recv, Block block) {
        final Ruby runtime = recv.getRuntime();
        final ThreadContext context = runtime.getCurrentContext();
        final RubyHash result = RubyHash.newHash(runtime);
        each(context, recv, value -> {
            IRubyObject key = block.yield(context, value);
            // A Java null from fastARef means the key has not been seen, which is different from a
            // key mapped to nil. A new key gets a one-element Array and later values are appended,
            // so grouping 1, 2, 3 by odd? gives {true=>[1, 3], false=>[2]}.
            IRubyObject group = result.fastARef(key);
            if (group == null) {
                result.aset(key, runtime.newArray(value));
            } else {
                ((RubyArray) group).append(value);
            }
            return true;
        });
        return result;
    }

    public static IRubyObject include_p(IRubyObject recv, IRubyObject arg) {
        final ThreadContext context = recv.getRuntime().getCurrentContext();
        final boolean[] found = { false };
        each(context, recv, value -> {
            // The search ends at the first value equal to arg; an empty receiver gives false.
            if (RubyArray.equalInternal(context, value, arg)) found[0] = true;
            return !found[0];
        });
        return recv.getRuntime().newBoolean(found[0]);
    }

    /** inject(initial) { |memo, value| }: without initial the first value starts the memo. */
    public static IRubyObject inject(IRubyObject recv, IRubyObject[] args, Block block) {
        final ThreadContext context = recv.getRuntime().getCurrentContext();
        // Java null marks a memo not yet started. For 1, 2, 3 with a summing block, the memo is 1,
        // then 3, then 6; inject(10) gives 16. With no values, the result is nil without an
        // initial value and the initial value itself with one.
        final IRubyObject[] memo = { args.length > 0 ? args[0] : null };
        each(context, recv, value -> {
            memo[0] = memo[0] == null ? value : block.yield(context, new IRubyObject[] { memo[0], value });
            return true;
        });
        return memo[0] == null ? recv.getRuntime().getNil() : memo[0];
    }

    /**
     * sign is 1 for max and -1 for min. A block is yielded (value, best) and its result is turned
     * into an int by cmpint; without a block RubyArray.compare is used.
     */
    private static IRubyObject extreme(IRubyObject recv, Block block, int sign) {
        final ThreadContext context = recv.getRuntime().getCurrentContext();
        final IRubyObject[] best = { null };
        each(context, recv, value -> {
            if (best[0] == null) {
                best[0] = value;
            } else {
                int cmp = block.isGiven()
                        ? RubyComparable.cmpint(block.yield(context, new IRubyObject[] { value, best[0] }), value, best[0])
                        : RubyArray.compare(context, value, best[0]);
                // Only a strictly better value replaces the current best, so ties keep the
                // earliest: the max of 3, 5, 5 is the first 5.
                if (cmp * sign > 0) best[0] = value;
            }
            return true;
        });
        // An empty receiver leaves best as Java null, so the result is nil.
        return best[0] == null ? recv.getRuntime().getNil() : best[0];
    }

    public static IRubyObject max(IRubyObject recv, Block block) {
        return extreme(recv, block, 1);
    }

    public static IRubyObject min(IRubyObject recv, Block block) {
        return extreme(recv, block, -1);
    }

    /** [values the block accepts, the others]. */
    public static IRubyObject partition(IRubyObject recv, Block block) {
        final Ruby runtime = recv.getRuntime();
        final ThreadContext context = runtime.getCurrentContext();
        final RubyArray accepted = runtime.newArray();
        final RubyArray rejected = runtime.newArray();
        each(context, recv, value -> {
            (block.yield(context, value).isTrue() ? accepted : rejected).append(value);
            return true;
        });
        return runtime.newArray(accepted, rejected);
    }

    private static IRubyObject filter(IRubyObject recv, Block block, boolean keep) {
        final ThreadContext context = recv.getRuntime().getCurrentContext();
        final RubyArray result = recv.getRuntime().newArray();
        each(context, recv, value -> {
            // keep is true for select and false for reject, so one loop serves both and each value
            // is kept or dropped on the block's truthiness.
            if (block.yield(context, value).isTrue() == keep) result.append(value);
            return true;
        });
        return result;
    }

    public static IRubyObject reject(IRubyObject recv, Block block) {
        return filter(recv, block, false);
    }

    public static IRubyObject select(IRubyObject recv, Block block) {
        return filter(recv, block, true);
    }

    public static IRubyObject sort(IRubyObject recv, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        // Every value is collected before sorting, because sorting needs the whole sequence. The
        // block, or its absence, is turned into a comparator for the Java array sort.
        IRubyObject[] sorted = values(context, recv).toArray(new IRubyObject[0]);
        RubyArray.sort(sorted, RubyArray.comparator(context, block));
        return runtime.newArray(sorted);
    }

    /** The values ordered by their block values (compared with <=>). */
    public static IRubyObject sort_by(IRubyObject recv, Block block) {
        final Ruby runtime = recv.getRuntime();
        final ThreadContext context = runtime.getCurrentContext();
        final List<IRubyObject> keyed = new ArrayList<IRubyObject>();
        each(context, recv, value -> {
            // Each value is paired with its key as [key, value], so the block runs exactly once
            // per value and not once per comparison.
            keyed.add(runtime.newArray(block.yield(context, value), value));
            return true;
        });
        IRubyObject[] pairs = keyed.toArray(new IRubyObject[0]);
        // Only the keys at entry 0 are compared; the values take no part in the ordering.
        RubyArray.sort(pairs, (a, b) -> RubyArray.compare(context, ((RubyArray) a).entry(0), ((RubyArray) b).entry(0)));
        RubyArray result = runtime.newArray();
        // Drops the keys and keeps the values in sorted order.
        for (IRubyObject pair : pairs) result.append(((RubyArray) pair).entry(1));
        return result;
    }

    public static IRubyObject to_a(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        return runtime.newArray(values(runtime.getCurrentContext(), recv));
    }

    /** Tuples of each value with the values at the same place in the arguments (converted by to_a). */
    public static IRubyObject zip(IRubyObject recv, IRubyObject[] args, Block block) {
        final Ruby runtime = recv.getRuntime();
        final ThreadContext context = runtime.getCurrentContext();
        final RubyArray[] others = new RubyArray[args.length];
        // Every argument is converted before iteration starts, so a failing conversion raises
        // before the block is called.
        for (int i = 0; i < args.length; i++) others[i] = RubyArray.toArray(args[i]);
        // A null result marks block mode: each tuple is yielded instead of collected, and zip
        // returns nil.
        final RubyArray result = block.isGiven() ? null : runtime.newArray();
        final long[] index = { 0 };
        each(context, recv, value -> {
            RubyArray tuple = runtime.newArray(value);
            // Every tuple has 1 + args.length entries, with the same position read from each other
            // array.
            for (RubyArray other : others) tuple.append(other.entry(index[0]));
            index[0]++;
            if (result == null) {
                block.yield(context, tuple);
            } else {
                result.append(tuple);
            }
            return true;
        });
        return result == null ? runtime.getNil() : result;
    }
}
