package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Numeric: the base of Integer and Float, with the conversions the core classes share. */
public class RubyNumeric extends RubyObject {
    public RubyNumeric(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public long getLongValue() { return 0; }

    public double getDoubleValue() { return getLongValue(); }

    /** An Integer argument as a long: Float is truncated, others go through to_int. */
    public static long num2long(IRubyObject arg) {
        if (arg instanceof RubyFixnum) return ((RubyFixnum) arg).getLongValue();
        Ruby runtime = arg.getRuntime();
        if (arg.isNil()) throw runtime.newTypeError("no implicit conversion from nil to integer");
        if (arg instanceof RubyFloat) {
            double value = ((RubyFloat) arg).getValue();
            if (value <= Long.MAX_VALUE && value >= Long.MIN_VALUE) return (long) value;
            throw runtime.newRangeError("float " + value + " out of range of integer");
        }
        if (arg instanceof RubyBignum) {
            throw runtime.newRangeError("bignum too big to convert into `long'");
        }
        IRubyObject value = ((RubyObject) arg).convertToType(runtime.getInteger(), "to_int", true);
        return num2long(value);
    }

    public static int num2int(IRubyObject arg) {
        return (int) num2long(arg);
    }

    /** A Numeric argument as a double: TypeError for nil and non-numbers. */
    public static double num2dbl(IRubyObject arg) {
        if (arg instanceof RubyFloat) return ((RubyFloat) arg).getValue();
        if (arg instanceof RubyFixnum) return ((RubyFixnum) arg).getLongValue();
        if (arg instanceof RubyBignum) return ((RubyBignum) arg).getValue().doubleValue();
        Ruby runtime = arg.getRuntime();
        if (arg.isNil() || arg instanceof RubyString) {
            throw runtime.newTypeError("can't convert " + RubyObject.typeNameForError(arg) + " into Float");
        }
        IRubyObject value = ((RubyObject) arg).convertToType(runtime.getFloat(), "to_f", true);
        return ((RubyFloat) value).getValue();
    }

    public static RubyClass createNumericClass(Ruby runtime) {
        RubyClass numericClass = runtime.defineClass("Numeric", runtime.getObject());
        numericClass.setAllocator((r, k) -> new RubyNumeric(r, k));
        numericClass.includeModule(runtime.getComparable());
        numericClass.defineMethod("abs", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 0), 0, 0);
        numericClass.defineMethod("ceil", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 1), 0, 0);
        numericClass.defineMethod("coerce", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 2), 1, 1);
        numericClass.defineMethod("div", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 3), 1, 1);
        numericClass.defineMethod("divmod", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 4), 1, 1);
        numericClass.defineMethod("eql?", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 5), 1, 1);
        numericClass.defineMethod("floor", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 6), 0, 0);
        numericClass.defineMethod("initialize_copy", new RubyNumericInvoker(numericClass, Visibility.PRIVATE, 7), 1, 1);
        numericClass.defineMethod("integer?", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 8), 0, 0);
        numericClass.defineMethod("modulo", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 9), 1, 1);
        numericClass.defineMethod("%", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 9), 1, 1);
        numericClass.defineMethod("nonzero?", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 10), 0, 0);
        numericClass.defineMethod("<=>", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 11), 1, 1);
        numericClass.defineMethod("-@", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 12), 0, 0);
        numericClass.defineMethod("+@", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 13), 0, 0);
        numericClass.defineMethod("quo", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 14), 1, 1);
        numericClass.defineMethod("remainder", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 15), 1, 1);
        numericClass.defineMethod("round", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 16), 0, 0);
        numericClass.defineMethod("singleton_method_added", new RubyNumericInvoker(numericClass, Visibility.PRIVATE, 17), 1, 1);
        numericClass.defineMethod("step", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 18), 1, 2);
        numericClass.defineMethod("to_int", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 19), 0, 0);
        numericClass.defineMethod("truncate", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 20), 0, 0);
        numericClass.defineMethod("zero?", new RubyNumericInvoker(numericClass, Visibility.PUBLIC, 21), 0, 0);
        return numericClass;
    }

    // ---- not written yet

    public IRubyObject to_int() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.to_int");
    }

    public IRubyObject quo(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.quo");
    }

    public IRubyObject round() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.round");
    }

    public IRubyObject sadded(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.sadded");
    }

    public IRubyObject integer_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.integer_p");
    }

    public IRubyObject abs() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.abs");
    }

    public IRubyObject ceil() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.ceil");
    }

    public IRubyObject coerce(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.coerce");
    }

    public IRubyObject div(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.div");
    }

    public IRubyObject divmod(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.divmod");
    }

    public IRubyObject floor() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.floor");
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.initialize_copy");
    }

    public IRubyObject modulo(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.modulo");
    }

    public IRubyObject nonzero_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.nonzero_p");
    }

    public IRubyObject op_cmp(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.op_cmp");
    }

    public IRubyObject op_uminus() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.op_uminus");
    }

    public IRubyObject op_uplus() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.op_uplus");
    }

    public IRubyObject remainder(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.remainder");
    }

    public IRubyObject step(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.step");
    }

    public IRubyObject truncate() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.truncate");
    }

    public IRubyObject zero_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNumeric.zero_p");
    }
}
