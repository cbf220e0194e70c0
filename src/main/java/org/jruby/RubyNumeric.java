/*
 * Implements Ruby's Numeric class together with the conversion and coercion helpers that the
 * numeric core classes share. createNumericClass binds each Ruby name to a RubyNumericInvoker by
 * index. The generic methods mostly re-dispatch through callMethod (to_i, /, %, <, zero?), so a
 * subclass's own operators take effect. The conversions accept Fixnum, Bignum and Float directly
 * and fall back to to_int or to_f. Every binary operation with a foreign operand goes through
 * doCoerce; coerceBin, coerceCmp and coerceRelop differ only in how a failed coerce is reported.
 */
package org.jruby;

import java.math.BigInteger;

import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Numeric: the base of Integer and Float, with the conversions the core classes share. */
public class RubyNumeric extends RubyObject {
    public RubyNumeric(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public long getLongValue() { return 0; }

    /**
     * The double is derived from getLongValue, so overriding only getLongValue keeps both views
     * consistent.
     */
    public double getDoubleValue() { return getLongValue(); }

    /** An Integer argument as a long: Float is truncated, others go through to_int. */
    public static long num2long(IRubyObject arg) {
        if (arg instanceof RubyFixnum) return ((RubyFixnum) arg).getLongValue();
        Ruby runtime = arg.getRuntime();
        if (arg.isNil()) throw runtime.newTypeError("no implicit conversion from nil to integer");
        if (arg instanceof RubyFloat) {
            double value = ((RubyFloat) arg).getValue();
            // The cast truncates toward zero, so -2.7 gives -2; NaN fails both comparisons and
            // reaches the RangeError.
            if (value <= Long.MAX_VALUE && value >= Long.MIN_VALUE) return (long) value;
            throw runtime.newRangeError("float " + RubyFloat.formatG(value, 10, false) + " out of range of integer");
        }
        if (arg instanceof RubyBignum) {
            throw runtime.newRangeError("bignum too big to convert into `long'");
        }
        // The to_int result goes back through num2long, so a Fixnum returns and a Bignum result
        // still raises the RangeError above.
        IRubyObject value = ((RubyObject) arg).convertToType(runtime.getInteger(), "to_int", true);
        return num2long(value);
    }

    public static int num2int(IRubyObject arg) {
        long num = num2long(arg);
        // For example, 3000000000 passes num2long but fails here with "integer 3000000000 too big
        // to convert to `int'".
        if (num < Integer.MIN_VALUE || num > Integer.MAX_VALUE) {
            throw arg.getRuntime().newRangeError("integer " + num + " too " + (num < 0 ? "small" : "big") + " to convert to `int'");
        }
        return (int) num;
    }

    /** True for a Fixnum, Bignum or Float: the operands the numeric classes handle without coerce. */
    static boolean isNumber(IRubyObject value) {
        return value instanceof RubyFixnum || value instanceof RubyBignum || value instanceof RubyFloat;
    }

    /** A Numeric argument as a double (a Bignum past Float's range warns): TypeError for nil and non-numbers. */
    public static double num2dbl(IRubyObject arg) {
        if (arg instanceof RubyFloat) return ((RubyFloat) arg).getValue();
        if (arg instanceof RubyFixnum) return ((RubyFixnum) arg).getLongValue();
        if (arg instanceof RubyBignum) return ((RubyBignum) arg).toDouble();
        Ruby runtime = arg.getRuntime();
        // nil and Strings are rejected before to_f is tried, so "1.5" is a TypeError here rather
        // than being parsed.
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
        // Each index selects the Java method the invoker runs; modulo and % share index 9 and so
        // reach the same code, and step accepts one or two arguments.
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

    // ---- helpers the numeric classes share

    protected ThreadContext context() {
        return runtime.getCurrentContext();
    }

    /** An Integer (Fixnum or Bignum) from arg: Integers as they are, others through to_int (rb_to_int). */
    public static RubyInteger toInteger(IRubyObject arg) {
        if (arg instanceof RubyInteger) return (RubyInteger) arg;
        Ruby runtime = arg.getRuntime();
        // convertToType exists only on RubyObject, so other IRubyObject implementations cannot be
        // converted.
        if (!(arg instanceof RubyObject)) throw runtime.newTypeError("can't convert " + typeNameForError(arg) + " into Integer");
        return (RubyInteger) ((RubyObject) arg).convertToType(runtime.getInteger(), "to_int", true);
    }

    /** The BigInteger value of a Fixnum or Bignum. */
    public static BigInteger bigValue(IRubyObject integer) {
        if (integer instanceof RubyBignum) return ((RubyBignum) integer).getValue();
        // Anything that is not a Bignum is cast to RubyNumeric, so callers must pass a Fixnum or
        // Bignum as the Javadoc states.
        return BigInteger.valueOf(((RubyNumeric) integer).getLongValue());
    }

    /** A Float for d rounded toward zero as an Integer: FloatDomainError for NaN and the infinities. */
    public static RubyInteger dbl2ival(Ruby runtime, double d) {
        if (Double.isNaN(d)) throw runtime.newFloatDomainError("NaN");
        if (Double.isInfinite(d)) throw runtime.newFloatDomainError(d < 0 ? "-Infinity" : "Infinity");
        // Every double in [-2^63, 2^63) fits a long, and the cast truncates, so 2.9 gives 2 and
        // -2.9 gives -2. The upper bound is exclusive because 2^63 itself exceeds Long.MAX_VALUE.
        if (d >= -0x1p63 && d < 0x1p63) return RubyFixnum.newFixnum(runtime, (long) d);
        // Larger magnitudes are converted exactly through BigDecimal, truncated by toBigInteger,
        // then passed to RubyBignum.bignorm.
        return RubyBignum.bignorm(runtime, new java.math.BigDecimal(d).toBigInteger());
    }

    /** Kernel#Float-like conversion used by coerce: Strings are parsed strictly, nil is a TypeError. */
    public static RubyFloat toFloat(IRubyObject arg) {
        Ruby runtime = arg.getRuntime();
        if (arg instanceof RubyFloat) return (RubyFloat) arg;
        if (arg instanceof RubyString) {
            // Kernel#Float is called on the top-level self, so a malformed string raises there.
            // The reply is cast directly to RubyFloat.
            IRubyObject value = runtime.getTopSelf().callMethod(runtime.getCurrentContext(), "Float", arg);
            return (RubyFloat) value;
        }
        return RubyFloat.newFloat(runtime, num2dbl(arg));
    }

    /** rb_cmperr: ArgumentError `comparison of X with Y failed`. */
    public static RaiseException cmperr(IRubyObject x, IRubyObject y) {
        // x is always named by its real class and y by nameForError. For example, comparing a
        // Fixnum with nil reads "comparison of" followed by the Fixnum class name, then "with nil
        // failed".
        return x.getRuntime().newArgumentError("comparison of " + x.getMetaClass().getRealClass().getNameOrAnonymous()
                + " with " + nameForError(y) + " failed");
    }

    /** How cmperr and coerce errors name a value: inspected for nil, true, false, a Fixnum or a Symbol, else its class. */
    private static String nameForError(IRubyObject value) {
        Ruby runtime = value.getRuntime();
        if (value.isNil() || value == runtime.getTrue() || value == runtime.getFalse()
                || value instanceof RubyFixnum || value instanceof RubySymbol) {
            return RubyObject.inspect(runtime.getCurrentContext(), value).toString();
        }
        return value.getMetaClass().getRealClass().getNameOrAnonymous();
    }

    /** True when error is a StandardError, the errors rescue without a class list catches. */
    static boolean isStandardError(RaiseException error) {
        RubyClass standardError = error.getException().getRuntime().getClass("StandardError");
        // When no StandardError class is registered, every error counts as standard and is
        // translated by doCoerce.
        return standardError == null || error.getException().isKindOf(standardError);
    }

    /**
     * do_coerce: other.coerce(self) gives [x, y]. A StandardError from coerce becomes TypeError
     * `X can't be coerced into Y` when raise is set, else the answer is null; so is a reply that
     * is not a pair (a TypeError `coerce must return [x, y]` when raise is set).
     */
    protected IRubyObject[] doCoerce(IRubyObject other, boolean raise) {
        IRubyObject result;
        try {
            // other.coerce is called with self as its argument, and Numeric#coerce replies with
            // self's converted value first. That is why callers apply pair[0] op pair[1], which
            // keeps the order of self op other.
            result = other.callMethod(context(), "coerce", this);
        } catch (RaiseException error) {
            // Errors outside StandardError propagate unchanged whatever raise says.
            if (!isStandardError(error)) throw error;
            if (!raise) return null;
            throw runtime.newTypeError(nameForError(other) + " can't be coerced into " + getMetaClass().getRealClass().getNameOrAnonymous());
        }
        if (!(result instanceof RubyArray) || ((RubyArray) result).size() != 2) {
            if (raise) throw runtime.newTypeError("coerce must return [x, y]");
            return null;
        }
        RubyArray pair = (RubyArray) result;
        return new IRubyObject[] { pair.entry(0), pair.entry(1) };
    }

    /** rb_num_coerce_bin: coerce, then call op on the pair. */
    public IRubyObject coerceBin(String op, IRubyObject other) {
        IRubyObject[] pair = doCoerce(other, true);
        // Coercion failure raises here, so pair is never null at the call.
        return pair[0].callMethod(context(), op, pair[1]);
    }

    /** rb_num_coerce_cmp: coerce, then call op on the pair; nil when coerce fails. */
    public IRubyObject coerceCmp(String op, IRubyObject other) {
        IRubyObject[] pair = doCoerce(other, false);
        // nil lets the caller's <=> report incomparable values without raising.
        if (pair == null) return runtime.getNil();
        return pair[0].callMethod(context(), op, pair[1]);
    }

    /** rb_num_coerce_relop: coerce, then call op on the pair; ArgumentError when coerce fails or op answers nil. */
    public IRubyObject coerceRelop(String op, IRubyObject other) {
        IRubyObject[] pair = doCoerce(other, false);
        IRubyObject result = pair == null ? null : pair[0].callMethod(context(), op, pair[1]);
        // A failed coerce and a nil reply from op both become the same ArgumentError naming self
        // and other.
        if (result == null || result.isNil()) throw cmperr(this, other);
        return result;
    }

    /** x.call(op, y) truth, for the generic Numeric methods. */
    protected boolean callTest(IRubyObject receiver, String op, IRubyObject arg) {
        return receiver.callMethod(context(), op, arg).isTrue();
    }

    /** Floating divmod of x by y (flodivmod): the quotient floors, the modulus takes y's sign. */
    static double[] floatDivmod(double x, double y) {
        // Java's double % truncates like C fmod, so the remainder carries x's sign: -7 % 2 is -1.
        double mod = x % y; // C fmod
        double div;
        // With x infinite, mod is NaN and (x - mod) / y would be NaN too, so the quotient keeps
        // x's infinity instead.
        if (Double.isInfinite(x) && !Double.isInfinite(y) && !Double.isNaN(y)) {
            div = x;
        } else {
            div = (x - mod) / y;
        }
        // Signs differ, so the result is moved one step toward flooring. For x = -7, y = 2: mod =
        // -1 and div = -3, which become mod = 1 and div = -4.
        if (y * mod < 0) {
            mod += y;
            div -= 1.0;
        }
        return new double[] { div, mod };
    }

    /** The C library's pow: Java's, except that 1 to any power and -1 to an infinite one are 1. */
    static double pow(double x, double y) {
        // || binds looser than &&, so the test reads x == 1 or (x == -1 and y infinite). Java's
        // Math.pow returns NaN in exactly those cases, for example pow(1, NaN) and pow(-1,
        // Infinity).
        return x == 1.0 || x == -1.0 && Double.isInfinite(y) ? 1.0 : Math.pow(x, y);
    }

    // ---- Numeric's Ruby methods

    /** Numeric#to_int: to_i. */
    public IRubyObject to_int() {
        return callMethod(context(), "to_i");
    }

    /** Numeric#quo: self / other. */
    public IRubyObject quo(IRubyObject arg) {
        return callMethod(context(), "/", arg);
    }

    /** Numeric#round: Float(self).round. */
    public IRubyObject round() {
        // self is converted through num2dbl, so a Numeric subclass needs a to_f that returns a
        // Float; the same holds for ceil, floor and truncate.
        return toFloat(this).round();
    }

    /** Numeric#singleton_method_added: numbers are values and take no singleton methods. */
    public IRubyObject sadded(IRubyObject arg) {
        // The singleton method's name comes from arg.asJavaString, and the message uses self's
        // real class name.
        throw runtime.newTypeError("can't define singleton method \"" + arg.asJavaString() + "\" for "
                + getMetaClass().getRealClass().getNameOrAnonymous());
    }

    public IRubyObject integer_p() {
        return runtime.getFalse();
    }

    /** Numeric#abs: -self when self < 0. */
    public IRubyObject abs() {
        // Both the comparison with 0 and the negation are dispatched, so a subclass's own < and -@
        // decide the result.
        if (callTest(this, "<", RubyFixnum.newFixnum(runtime, 0))) return callMethod(context(), "-@");
        return this;
    }

    public IRubyObject ceil() {
        return toFloat(this).ceil();
    }

    /** Numeric#coerce: [other, self] when both have one class, else both as Floats. */
    public IRubyObject coerce(IRubyObject arg) {
        // x.coerce(y) replies [y, x]: as is when the metaclasses match, otherwise as [Float(y),
        // Float(x)]. toFloat parses a String argument through Kernel#Float.
        if (getMetaClass() == arg.getMetaClass()) return runtime.newArray(arg, this);
        RubyFloat x = toFloat(this);
        RubyFloat y = toFloat(arg);
        return runtime.newArray(y, x);
    }

    /** Numeric#div: (self / other).floor. */
    public IRubyObject div(IRubyObject arg) {
        return callMethod(context(), "/", arg).callMethod(context(), "floor");
    }

    /** Numeric#divmod: [div(other), self % other]. */
    public IRubyObject divmod(IRubyObject arg) {
        return runtime.newArray(div(arg), callMethod(context(), "%", arg));
    }

    /** Numeric#eql?: the same kind of number and ==. */
    public IRubyObject eql_p(IRubyObject other) {
        // Kinds separate Fixnum, Bignum and Float, so 1.eql?(1.0) is false even though 1 == 1.0.
        if (kind(this) != kind(other)) return runtime.getFalse();
        return runtime.newBoolean(RubyArray.equalInternal(context(), this, other));
    }

    private static int kind(IRubyObject value) {
        if (value instanceof RubyFixnum) return 1;
        if (value instanceof RubyBignum) return 2;
        if (value instanceof RubyFloat) return 3;
        // Plain RubyObject and RubyNumeric instances share kind 4. Any other value is keyed by 5
        // plus its Java class's hash code, so values of the same Java class always share a kind.
        if (value.getClass() == RubyObject.class || value.getClass() == RubyNumeric.class) return 4;
        return 5 + value.getClass().hashCode();
    }

    public IRubyObject floor() {
        return toFloat(this).floor();
    }

    /** Numeric#initialize_copy: numbers cannot be copied. */
    public IRubyObject initialize_copy(IRubyObject arg) {
        // Raising here keeps dup and clone from producing a second copy of a number.
        throw runtime.newTypeError("can't copy " + getMetaClass().getRealClass().getNameOrAnonymous());
    }

    /** Numeric#modulo: self - other * div(other). */
    public IRubyObject modulo(IRubyObject arg) {
        // For self = 7 and arg = -2: div gives -4, arg * -4 is 8, and 7 - 8 = -1, so the result
        // takes arg's sign.
        IRubyObject quotient = callMethod(context(), "div", arg);
        return callMethod(context(), "-", arg.callMethod(context(), "*", quotient));
    }

    /** Numeric#nonzero?: nil when zero?, else self. */
    public IRubyObject nonzero_p() {
        if (callMethod(context(), "zero?").isTrue()) return runtime.getNil();
        return this;
    }

    /** Numeric#<=>: 0 for the same object, else nil. */
    public IRubyObject op_cmp(IRubyObject arg) {
        // Only identity is checked; anything else, even an equal value, yields nil.
        if (this == arg) return RubyFixnum.newFixnum(runtime, 0);
        return runtime.getNil();
    }

    /** Numeric#-@: 0 - self, through coerce. */
    public IRubyObject op_uminus() {
        RubyFixnum zero = RubyFixnum.newFixnum(runtime, 0);
        // zero.doCoerce calls self.coerce(0), so pair[0] is 0 converted and pair[1] is self, and
        // the subtraction computes 0 - self.
        IRubyObject[] pair = zero.doCoerce(this, true);
        return pair[0].callMethod(context(), "-", pair[1]);
    }

    public IRubyObject op_uplus() {
        return this;
    }

    /** Numeric#remainder: self % other, moved toward zero when the signs differ. */
    public IRubyObject remainder(IRubyObject arg) {
        IRubyObject zero = RubyFixnum.newFixnum(runtime, 0);
        IRubyObject z = callMethod(context(), "%", arg);
        // For -7 remainder 2: % gives 1, the result is nonzero and the signs differ, so 1 - 2 =
        // -1, which truncates toward zero instead of flooring.
        if (!RubyArray.equalInternal(context(), z, zero)
                && ((callTest(this, "<", zero) && callTest(arg, ">", zero))
                    || (callTest(this, ">", zero) && callTest(arg, "<", zero)))) {
            return z.callMethod(context(), "-", arg);
        }
        return z;
    }

    /** Numeric#step(limit, step = 1): Fixnum, Float (n steps from the rounded count) and generic loops. */
    public IRubyObject step(IRubyObject[] args, Block block) {
        ThreadContext context = context();
        IRubyObject to = args[0];
        IRubyObject step;
        if (args.length == 1) {
            step = RubyFixnum.newFixnum(runtime, 1);
        } else {
            step = args[1];
            // The zero test uses ==, so 0.0 is rejected as well; with one argument the step is 1
            // and no test is needed.
            if (RubyArray.equalInternal(context(), step, RubyFixnum.newFixnum(runtime, 0))) throw runtime.newArgumentError("step can't be 0");
        }
        if (this instanceof RubyFixnum && to instanceof RubyFixnum && step instanceof RubyFixnum) {
            long i = getLongValue(), end = ((RubyFixnum) to).getLongValue(), diff = ((RubyFixnum) step).getLongValue();
            // The sign of diff picks the direction, so a step of -1 walks down to end inclusively.
            while (diff > 0 ? i <= end : i >= end) {
                block.yield(context, RubyFixnum.newFixnum(runtime, i));
                long next = i + diff;
                // The sum has overflowed only when next's sign differs from both i's and diff's.
                // For example, i = Long.MAX_VALUE - 1 with diff 2 wraps negative, and the loop
                // stops instead of running forever.
                if (((i ^ next) & (diff ^ next)) < 0) break; // overflow: past any Fixnum limit
                i = next;
            }
        } else if (this instanceof RubyFloat || to instanceof RubyFloat || step instanceof RubyFloat) {
            double beg = num2dbl(this), end = num2dbl(to), unit = num2dbl(step);
            // n is the exact step count as a double, e.g. 1.0 to 2.0 by 0.1 gives 10.
            double n = (end - beg) / unit;
            // err estimates the rounding error of that division in ulps of 1.0. Adding it before
            // flooring keeps a quotient like 9.9999999 from losing the last step.
            double err = (Math.abs(beg) + Math.abs(end) + Math.abs(end - beg)) / Math.abs(unit) * Math.ulp(1.0);
            // The cap at 0.5 means rounding can add at most one step, never two.
            if (err > 0.5) err = 0.5;
            // The +1 counts both ends: 1.0 to 2.0 by 0.1 yields 11 values. When end lies behind
            // beg in the step's direction, n is below zero and the loop yields nothing.
            n = Math.floor(n + err) + 1;
            for (long i = 0; i < n; i++) {
                // Each value is computed as i * unit + beg rather than by repeated addition, so
                // errors do not accumulate across iterations.
                block.yield(context, RubyFloat.newFloat(runtime, i * unit + beg));
            }
        } else {
            IRubyObject i = this;
            // A positive step stops once i > to and a negative one once i < to, so to itself is
            // still yielded.
            String cmp = callTest(step, ">", RubyFixnum.newFixnum(runtime, 0)) ? ">" : "<";
            while (!i.callMethod(context, cmp, to).isTrue()) {
                block.yield(context, i);
                i = i.callMethod(context, "+", step);
            }
        }
        // step returns self, not the last value yielded.
        return this;
    }

    public IRubyObject truncate() {
        return toFloat(this).truncate();
    }

    /** Numeric#zero?: self == 0. */
    public IRubyObject zero_p() {
        // 0 is compared through ==, so 0.0 and a coerced zero also count as zero.
        return runtime.newBoolean(RubyArray.equalInternal(context(), this, RubyFixnum.newFixnum(runtime, 0)));
    }
}
