package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The Comparable module: operators built on <=>. */
public class RubyComparable {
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

    // ---- not written yet

    public static IRubyObject op_lt(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyComparable.op_lt");
    }

    public static IRubyObject op_equal(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyComparable.op_equal");
    }

    public static IRubyObject op_le(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyComparable.op_le");
    }

    public static IRubyObject between_p(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyComparable.between_p");
    }

    public static IRubyObject op_ge(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyComparable.op_ge");
    }

    public static IRubyObject op_gt(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyComparable.op_gt");
    }
}
