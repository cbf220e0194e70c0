package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Float: a double. */
public class RubyFloat extends RubyNumeric {
    private final double value;

    public RubyFloat(Ruby runtime, double value) {
        super(runtime, runtime.getFloat());
        this.value = value;
    }

    public static RubyFloat newFloat(Ruby runtime, double value) {
        return new RubyFloat(runtime, value);
    }

    public double getValue() { return value; }

    public double getDoubleValue() { return value; }

    public long getLongValue() { return (long) value; }

    public boolean eql(IRubyObject other) {
        return other instanceof RubyFloat && Double.compare(((RubyFloat) other).value, value) == 0;
    }

    public boolean equals(Object other) {
        return other instanceof RubyFloat && Double.compare(((RubyFloat) other).value, value) == 0;
    }

    public int hashCode() { return Double.hashCode(value); }

    public static RubyClass createFloatClass(Ruby runtime) {
        RubyClass floatClass = runtime.defineClass("Float", runtime.getNumeric());
        floatClass.includeModule(runtime.getPrecision());
        floatClass.defineMethod("abs", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 0), 0, 0);
        floatClass.defineMethod("ceil", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 1), 0, 0);
        floatClass.defineMethod("coerce", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 2), 1, 1);
        floatClass.defineMethod("divmod", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 3), 1, 1);
        floatClass.defineMethod("eql?", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 4), 1, 1);
        floatClass.defineMethod("finite?", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 5), 0, 0);
        floatClass.defineMethod("floor", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 6), 0, 0);
        floatClass.defineMethod("hash", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 7), 0, 0);
        floatClass.defineMethod("infinite?", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 8), 0, 0);
        floatClass.defineMethod("nan?", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 9), 0, 0);
        floatClass.defineMethod("<=>", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 10), 1, 1);
        floatClass.defineMethod("==", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 11), 1, 1);
        floatClass.defineMethod("/", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 12), 1, 1);
        floatClass.defineMethod(">=", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 13), 1, 1);
        floatClass.defineMethod(">", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 14), 1, 1);
        floatClass.defineMethod("<=", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 15), 1, 1);
        floatClass.defineMethod("<", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 16), 1, 1);
        floatClass.defineMethod("-", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 17), 1, 1);
        floatClass.defineMethod("%", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 18), 1, 1);
        floatClass.defineMethod("modulo", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 18), 1, 1);
        floatClass.defineMethod("*", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 19), 1, 1);
        floatClass.defineMethod("+", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 20), 1, 1);
        floatClass.defineMethod("**", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 21), 1, 1);
        floatClass.defineMethod("-@", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 22), 0, 0);
        floatClass.defineMethod("round", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 23), 0, 0);
        floatClass.defineMethod("to_f", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 24), 0, 0);
        floatClass.defineMethod("to_s", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 25), 0, 0);
        floatClass.defineMethod("truncate", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 26), 0, 0);
        floatClass.defineMethod("to_i", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 26), 0, 0);
        floatClass.defineMethod("to_int", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 26), 0, 0);
        floatClass.defineMethod("zero?", new RubyFloatInvoker(floatClass, Visibility.PUBLIC, 27), 0, 0);
        return floatClass;
    }

    // ---- not written yet

    public IRubyObject op_ge(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_ge");
    }

    public IRubyObject infinite_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.infinite_p");
    }

    public IRubyObject divmod(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.divmod");
    }

    public IRubyObject abs() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.abs");
    }

    public IRubyObject ceil() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.ceil");
    }

    public IRubyObject coerce(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.coerce");
    }

    public IRubyObject finite_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.finite_p");
    }

    public IRubyObject floor() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.floor");
    }

    public IRubyObject nan_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.nan_p");
    }

    public IRubyObject op_cmp(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_cmp");
    }

    public IRubyObject op_fdiv(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_fdiv");
    }

    public IRubyObject op_gt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_gt");
    }

    public IRubyObject op_le(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_le");
    }

    public IRubyObject op_lt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_lt");
    }

    public IRubyObject op_minus(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_minus");
    }

    public IRubyObject op_mod(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_mod");
    }

    public IRubyObject op_mul(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_mul");
    }

    public IRubyObject op_plus(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_plus");
    }

    public IRubyObject op_pow(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_pow");
    }

    public IRubyObject op_uminus() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.op_uminus");
    }

    public IRubyObject round() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.round");
    }

    public IRubyObject to_f() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.to_f");
    }

    public IRubyObject truncate() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.truncate");
    }

    public IRubyObject zero_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFloat.zero_p");
    }
}
