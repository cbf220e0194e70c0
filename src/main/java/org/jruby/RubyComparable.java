/*
 * Implements Comparable's operators for any receiver that defines <=>: each operator calls <=>
 * once through compare and reduces the result to a sign with cmpint. createComparable registers
 * the six methods by index on RubyComparableInvoker, and those indexes must match what that
 * invoker dispatches on. == is the one operator that turns comparison failures into a result
 * instead of raising them.
 */
package org.jruby;

import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The Comparable module: operators built on <=>. */
public class RubyComparable {
    /**
     * No instances are made; everything here is static.
     */
    private RubyComparable() {
    }

    public static RubyModule createComparable(Ruby runtime) {
        RubyModule comparableModule = runtime.defineModule("Comparable");
        comparableModule.defineMethod("between?", new RubyComparableInvoker(comparableModule, Visibility.PUBLIC, 0), 2, 2);
        comparableModule.defineMethod("==", new RubyComparableInvoker(comparableModule, Visibility.PUBLIC, 1), 1, 1);
        comparableModule.defineMethod(">=", new RubyComparableInvoker(comparableModule, Visibility.PUBLIC, 2), 1, 1);
        comparableModule.defineMethod(">", new RubyComparableInvoker(comparableModule, Visibility.PUBLIC, 3), 1, 1);
        comparableModule.defineMethod("<=", new RubyComparableInvoker(comparableModule, Visibility.PUBLIC, 4), 1, 1);
        comparableModule.defineMethod("<", new RubyComparableInvoker(comparableModule, Visibility.PUBLIC, 5), 1, 1);
        return comparableModule;
    }

    /**
     * rb_cmpint: the sign of a <=> result. nil means the values do not compare (ArgumentError
     * `comparison of A with B failed`); Integers give their sign; others are asked > 0 and < 0.
     */
    public static int cmpint(IRubyObject result, IRubyObject a, IRubyObject b) {
        if (result.isNil()) throw RubyNumeric.cmperr(a, b);
        // Fixnum and Bignum are read directly, with no method call; e.g. a <=> result of -5 gives
        // -1.
        if (result instanceof RubyFixnum) return Long.signum(((RubyFixnum) result).getLongValue());
        if (result instanceof RubyBignum) return ((RubyBignum) result).getValue().signum();
        Ruby runtime = a.getRuntime();
        RubyFixnum zero = RubyFixnum.newFixnum(runtime, 0);
        // Any other result is asked > 0, then < 0; if neither holds, the answer is 0.
        if (result.callMethod(runtime.getCurrentContext(), ">", zero).isTrue()) return 1;
        if (result.callMethod(runtime.getCurrentContext(), "<", zero).isTrue()) return -1;
        return 0;
    }

    /**
     * Raises through cmpint when <=> answers nil, so <, <=, >, >= and between? all fail with
     * ArgumentError for values that do not compare.
     */
    private static int compare(IRubyObject recv, IRubyObject arg) {
        IRubyObject result = recv.callMethod(recv.getRuntime().getCurrentContext(), "<=>", arg);
        return cmpint(result, recv, arg);
    }

    public static IRubyObject op_lt(IRubyObject recv, IRubyObject arg) {
        return recv.getRuntime().newBoolean(compare(recv, arg) < 0);
    }

    public static IRubyObject op_le(IRubyObject recv, IRubyObject arg) {
        return recv.getRuntime().newBoolean(compare(recv, arg) <= 0);
    }

    public static IRubyObject op_gt(IRubyObject recv, IRubyObject arg) {
        return recv.getRuntime().newBoolean(compare(recv, arg) > 0);
    }

    public static IRubyObject op_ge(IRubyObject recv, IRubyObject arg) {
        return recv.getRuntime().newBoolean(compare(recv, arg) >= 0);
    }

    /**
     * Comparable#==: true for the same object; else <=> is 0. nil from <=> gives nil, and a
     * StandardError raised while comparing gives false.
     */
    public static IRubyObject op_equal(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        // Identity is checked before <=> is called, so an object equals itself even when its <=>
        // would fail.
        if (recv == arg) return runtime.getTrue();
        try {
            IRubyObject result = recv.callMethod(runtime.getCurrentContext(), "<=>", arg);
            // Checked before cmpint, which would turn nil into an ArgumentError.
            if (result.isNil()) return runtime.getNil();
            return runtime.newBoolean(cmpint(result, recv, arg) == 0);
        } catch (RaiseException error) {
            // Only StandardError becomes false; any other raised error still propagates.
            if (!RubyNumeric.isStandardError(error)) throw error;
            return runtime.getFalse();
        }
    }

    /** Comparable#between?(min, max): min <= self <= max. */
    public static IRubyObject between_p(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        Ruby runtime = recv.getRuntime();
        // The second comparison is skipped when self is already below min; e.g. 5.between?(1, 3)
        // passes the first test and fails the second, giving false. Either comparison can raise
        // for values that do not compare.
        if (compare(recv, arg) < 0) return runtime.getFalse();
        if (compare(recv, arg1) > 0) return runtime.getFalse();
        return runtime.getTrue();
    }
}
