/*
 * Represents Ruby's Float as an immutable double, registers its Ruby methods and constants, and
 * renders values as C's printf would. createFloatClass binds most names to RubyFloatInvoker
 * instances selected by an integer index, and uses FloatMethod for inspect and induced_from.
 * Arithmetic and comparison convert any numeric operand with num2dbl and fall back to coercion
 * otherwise. formatFloat builds the to_s text from formatG and formatE, which round the exact
 * decimal expansion with BigDecimal. compareDoubles and NAN_CMP are shared with Fixnum so that
 * both classes answer nil or false for NaN.
 */
package org.jruby;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Float: a double. */
public class RubyFloat extends RubyNumeric {
    /**
     * Never changes after construction, which is why to_f can return self.
     */
    private final double value;

    public RubyFloat(Ruby runtime, double value) {
        this(runtime, runtime.getFloat(), value);
    }

    /**
     * Takes the class explicitly; createFloatClass uses it for the MIN, MAX and EPSILON constants
     * instead of the public constructor's runtime.getFloat() lookup.
     */
    private RubyFloat(Ruby runtime, RubyClass floatClass, double value) {
        super(runtime, floatClass);
        this.value = value;
    }

    public static RubyFloat newFloat(Ruby runtime, double value) {
        return new RubyFloat(runtime, value);
    }

    public double getValue() { return value; }

    public double getDoubleValue() { return value; }

    /**
     * Java's narrowing cast truncates toward zero, maps NaN to 0 and clamps values beyond the long
     * range to Long.MIN_VALUE or Long.MAX_VALUE.
     */
    public long getLongValue() { return (long) value; }

    /** Float#eql?: another Float with an equal value (NaN equals nothing; 0.0 and -0.0 are equal). */
    public boolean eql(IRubyObject other) {
        return other instanceof RubyFloat && ((RubyFloat) other).value == value;
    }

    public boolean equals(Object other) {
        return other instanceof RubyFloat && ((RubyFloat) other).value == value;
    }

    /**
     * eql treats 0.0 and -0.0 as equal, so the zero test replaces both with 0.0 before hashing;
     * otherwise their different bit patterns would hash differently.
     */
    public int hashCode() { return Double.hashCode(value == 0.0 ? 0.0 : value); }

    public String toString() { return formatFloat(value); }

    public static RubyClass createFloatClass(Ruby runtime) {
        RubyClass floatClass = runtime.defineClass("Float", runtime.getNumeric());
        floatClass.undefineAllocation();
        floatClass.includeModule(runtime.getPrecision());
        // The integer passed to each RubyFloatInvoker selects its behavior, so names given the
        // same index share it: 18 serves % and modulo, and 26 serves truncate, to_i and to_int.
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
        floatClass.defineMethod("inspect", new FloatMethod(floatClass, 0), 0, 0);
        // induced_from is a class method, so its FloatMethod belongs to the singleton class, while
        // inspect's belongs to Float itself.
        floatClass.defineSingletonMethod("induced_from", new FloatMethod(floatClass.getSingletonClass(), 1), 1, 1);
        floatClass.setConstant("ROUNDS", RubyFixnum.newFixnum(runtime, 1));
        floatClass.setConstant("RADIX", RubyFixnum.newFixnum(runtime, 2));
        floatClass.setConstant("MANT_DIG", RubyFixnum.newFixnum(runtime, 53));
        floatClass.setConstant("DIG", RubyFixnum.newFixnum(runtime, 15));
        floatClass.setConstant("MIN_EXP", RubyFixnum.newFixnum(runtime, -1021));
        floatClass.setConstant("MAX_EXP", RubyFixnum.newFixnum(runtime, 1024));
        floatClass.setConstant("MIN_10_EXP", RubyFixnum.newFixnum(runtime, -307));
        floatClass.setConstant("MAX_10_EXP", RubyFixnum.newFixnum(runtime, 308));
        // MIN is the smallest normal double, not the smallest positive one. EPSILON is the gap
        // between 1.0 and the next double, 2^-52.
        floatClass.setConstant("MIN", new RubyFloat(runtime, floatClass, Double.MIN_NORMAL));
        floatClass.setConstant("MAX", new RubyFloat(runtime, floatClass, Double.MAX_VALUE));
        floatClass.setConstant("EPSILON", new RubyFloat(runtime, floatClass, Math.ulp(1.0)));
        return floatClass;
    }

    /** Float#inspect (as to_s) and Float.induced_from, which have no invoker. */
    private static class FloatMethod extends JavaMethod {
        FloatMethod(RubyModule implClass, int index) {
            super(implClass, Visibility.PUBLIC, index);
        }

        public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
            Ruby runtime = context.getRuntime();
            // methodIndex 0 is inspect, formatted exactly like to_s; any other index is
            // induced_from.
            if (methodIndex == 0) {
                Arity.checkArgumentCount(runtime, args, 0, 0);
                return runtime.newString(formatFloat(((RubyFloat) self).value));
            }
            Arity.checkArgumentCount(runtime, args, 1, 1);
            IRubyObject arg = args[0];
            // Floats come back unchanged, and Integers are converted by sending them to_f. Every
            // other class is refused with a TypeError naming its real class.
            if (arg instanceof RubyFloat) return arg;
            if (arg instanceof RubyInteger) return arg.callMethod(context, "to_f");
            throw runtime.newTypeError("failed to convert " + arg.getMetaClass().getRealClass().getNameOrAnonymous() + " into Float");
        }
    }

    // ---- formatting

    /**
     * Float#to_s as Ruby 1.8 prints it: "%#.15g" (redone as "%#.14e" when it ends in the decimal
     * point), then trailing zeros dropped down to one digit after the point.
     */
    public static String formatFloat(double value) {
        // Infinities and NaN are spelled out first, because formatE has no branch for them.
        if (Double.isInfinite(value)) return value < 0 ? "-Infinity" : "Infinity";
        if (Double.isNaN(value)) return "NaN";
        // Example: 0.1 is rounded to 15 significant digits as 0.100000000000000, and the stripping
        // below turns it into "0.1".
        String text = formatG(value, 15, true);
        int e = text.indexOf('e');
        if (e < 0) e = text.length();
        // With the '#' flag, %g ends in a bare point only when the integer part uses all 15
        // digits. Example: 1e14 prints as "100000000000000.", so it is redone as
        // "1.00000000000000e+14".
        if (!Character.isDigit(text.charAt(e - 1))) {
            text = formatE(value, 14);
            e = text.indexOf('e');
        }
        // Zeros before the exponent, or before the end, are removed while the character before
        // them is still a digit, which keeps one digit after the point: "1.00000000000000" becomes
        // "1.0" and "1.00000000000000e+14" becomes "1.0e+14".
        int p = e;
        while (text.charAt(p - 1) == '0' && Character.isDigit(text.charAt(p - 2))) p--;
        return text.substring(0, p) + text.substring(e);
    }

    /** C's "%.{precision}g" for a finite value; alternate is the '#' flag (keep the point and zeros). */
    public static String formatG(double value, int precision, boolean alternate) {
        if (Double.isInfinite(value)) return value < 0 ? "-inf" : "inf";
        if (Double.isNaN(value)) return "nan";
        // As in C, a zero precision counts as one.
        if (precision == 0) precision = 1;
        // The sign comes from the raw bits, so -0.0, which compares equal to 0.0, still prints
        // with its minus sign.
        boolean negative = Double.doubleToRawLongBits(value) < 0;
        // new BigDecimal(double) holds the exact binary value, so HALF_EVEN rounding to precision
        // significant digits works on the double's true expansion, not on its shortest text.
        BigDecimal rounded = new BigDecimal(Math.abs(value)).round(new MathContext(precision, RoundingMode.HALF_EVEN));
        // The decimal exponent is read from the rounded number, so a carry is seen:
        // 999999999999999.9 rounds to 1.00000000000000E+15, giving exponent 15 and scientific
        // form. For 123.456, precision 6 and scale 3 give exponent 2; zero gets 0.
        int exponent = rounded.signum() == 0 ? 0 : rounded.precision() - rounded.scale() - 1;
        String text;
        // This is the %g rule: scientific notation when the exponent is below -4 or at least the
        // precision, so 1e-5 and 1e20 use it and 0.0001 does not.
        if (exponent < -4 || exponent >= precision) {
            text = scientific(rounded, exponent, precision - 1, alternate);
        } else {
            // The scale leaves exactly precision significant digits, padding with zeros where
            // needed.
            text = rounded.setScale(precision - 1 - exponent).toPlainString();
            // With '#', a point is added if the scale left none; without it, trailing zeros and a
            // bare point are removed.
            if (alternate) {
                if (text.indexOf('.') < 0) text += ".";
            } else {
                text = stripZeros(text);
            }
        }
        return negative ? "-" + text : text;
    }

    /** C's "%#.{digits}e" for a finite value. */
    public static String formatE(double value, int digits) {
        boolean negative = Double.doubleToRawLongBits(value) < 0;
        // Rounds to digits + 1 significant figures: one before the point and digits after it.
        BigDecimal rounded = new BigDecimal(Math.abs(value)).round(new MathContext(digits + 1, RoundingMode.HALF_EVEN));
        int exponent = rounded.signum() == 0 ? 0 : rounded.precision() - rounded.scale() - 1;
        String text = scientific(rounded, exponent, digits, true);
        return negative ? "-" + text : text;
    }

    private static String scientific(BigDecimal rounded, int exponent, int digits, boolean alternate) {
        // Moving the point left by the exponent leaves one digit before it, and setScale pads the
        // fraction to digits places.
        String mantissa = rounded.movePointLeft(exponent).setScale(digits, RoundingMode.HALF_EVEN).toPlainString();
        if (alternate) {
            if (mantissa.indexOf('.') < 0) mantissa += ".";
        } else {
            mantissa = stripZeros(mantissa);
        }
        int abs = Math.abs(exponent);
        // The exponent gets a sign and at least two digits, as C prints it: e+05, e-10, e+308.
        return mantissa + "e" + (exponent < 0 ? "-" : "+") + (abs < 10 ? "0" : "") + abs;
    }

    private static String stripZeros(String text) {
        // Text without a point is returned as is, so integer strings such as "100" keep their
        // zeros.
        if (text.indexOf('.') < 0) return text;
        int end = text.length();
        while (text.charAt(end - 1) == '0') end--;
        // A point left with nothing after it is removed too: "2.000" becomes "2", and "1.500"
        // becomes "1.5".
        if (text.charAt(end - 1) == '.') end--;
        return text.substring(0, end);
    }

    /** Marks a comparison with NaN in compareDoubles. */
    static final int NAN_CMP = Integer.MIN_VALUE;

    /** -1, 0 or 1, or NAN_CMP when either side is NaN. */
    static int compareDoubles(double a, double b) {
        // NAN_CMP cannot be confused with -1, 0 or 1, so callers must test for it before using the
        // sign.
        if (Double.isNaN(a) || Double.isNaN(b)) return NAN_CMP;
        return a == b ? 0 : a > b ? 1 : -1;
    }

    // ---- arithmetic

    private RubyFloat newFloat(double d) {
        return newFloat(runtime, d);
    }

    public IRubyObject op_plus(IRubyObject other) {
        // Every numeric operand is converted to double with num2dbl, so Integer operands are added
        // as doubles; non-numbers go to coerceBin.
        if (isNumber(other)) return newFloat(value + num2dbl(other));
        return coerceBin("+", other);
    }

    public IRubyObject op_minus(IRubyObject other) {
        if (isNumber(other)) return newFloat(value - num2dbl(other));
        return coerceBin("-", other);
    }

    public IRubyObject op_mul(IRubyObject other) {
        if (isNumber(other)) return newFloat(value * num2dbl(other));
        return coerceBin("*", other);
    }

    /** Float#/: division by zero gives an infinity or NaN. */
    public IRubyObject op_fdiv(IRubyObject other) {
        // IEEE 754 rules apply: 1.0 / 0 is Infinity, -1.0 / 0 is -Infinity and 0.0 / 0 is NaN.
        if (isNumber(other)) return newFloat(value / num2dbl(other));
        return coerceBin("/", other);
    }

    public IRubyObject op_mod(IRubyObject other) {
        // The modulus comes from floatDivmod, the helper Fixnum also uses for Float divisors, so
        // both classes give the same result.
        if (isNumber(other)) return newFloat(floatDivmod(value, num2dbl(other))[1]);
        return coerceBin("%", other);
    }

    public IRubyObject divmod(IRubyObject other) {
        if (isNumber(other)) {
            double[] dm = floatDivmod(value, num2dbl(other));
            // The quotient is returned as an Integer through dbl2ival and the modulus as a Float.
            return runtime.newArray(dbl2ival(runtime, dm[0]), newFloat(dm[1]));
        }
        return coerceBin("divmod", other);
    }

    public IRubyObject op_pow(IRubyObject other) {
        if (isNumber(other)) return newFloat(pow(value, num2dbl(other)));
        return coerceBin("**", other);
    }

    public IRubyObject op_uminus() {
        return newFloat(-value);
    }

    public IRubyObject abs() {
        return newFloat(Math.abs(value));
    }

    /** Float#coerce: [Float(other), self]. */
    public IRubyObject coerce(IRubyObject other) {
        // toFloat converts the argument, which goes first in the pair, so the operation can then
        // run with both sides as Floats.
        return runtime.newArray(toFloat(other), this);
    }

    // ---- comparison

    public IRubyObject op_cmp(IRubyObject other) {
        if (!isNumber(other)) return coerceCmp("<=>", other);
        // A NaN on either side gives nil; otherwise the result is the Fixnum -1, 0 or 1.
        int c = compareDoubles(value, num2dbl(other));
        return c == NAN_CMP ? runtime.getNil() : RubyFixnum.newFixnum(runtime, c);
    }

    public IRubyObject op_equal(IRubyObject other) {
        // Numbers compare as doubles, so 1.0 == 1 is true and NaN == NaN is false. Other objects
        // go to RubyArray.equalInternal with the other object first.
        if (isNumber(other)) return runtime.newBoolean(value == num2dbl(other));
        return runtime.newBoolean(RubyArray.equalInternal(context(), other, this));
    }

    public IRubyObject op_gt(IRubyObject other) {
        if (!isNumber(other)) return coerceRelop(">", other);
        // Java's double comparisons are already false whenever NaN is involved, so unlike Fixnum
        // these operators need no NAN_CMP check.
        return runtime.newBoolean(value > num2dbl(other));
    }

    public IRubyObject op_ge(IRubyObject other) {
        if (!isNumber(other)) return coerceRelop(">=", other);
        return runtime.newBoolean(value >= num2dbl(other));
    }

    public IRubyObject op_lt(IRubyObject other) {
        if (!isNumber(other)) return coerceRelop("<", other);
        return runtime.newBoolean(value < num2dbl(other));
    }

    public IRubyObject op_le(IRubyObject other) {
        if (!isNumber(other)) return coerceRelop("<=", other);
        return runtime.newBoolean(value <= num2dbl(other));
    }

    public IRubyObject eql_p(IRubyObject other) {
        return runtime.newBoolean(eql(other));
    }

    public IRubyObject hash() {
        // Returns the int that hashCode computes, so 0.0 and -0.0 get the same hash.
        return RubyFixnum.newFixnum(runtime, hashCode());
    }

    // ---- predicates

    public IRubyObject finite_p() {
        return runtime.newBoolean(!Double.isInfinite(value) && !Double.isNaN(value));
    }

    /** Float#infinite?: nil, or 1 / -1 for the infinities. */
    public IRubyObject infinite_p() {
        if (Double.isInfinite(value)) return RubyFixnum.newFixnum(runtime, value < 0 ? -1 : 1);
        return runtime.getNil();
    }

    public IRubyObject nan_p() {
        return runtime.newBoolean(Double.isNaN(value));
    }

    public IRubyObject zero_p() {
        return runtime.newBoolean(value == 0.0);
    }

    // ---- conversion

    public IRubyObject floor() {
        return dbl2ival(runtime, Math.floor(value));
    }

    public IRubyObject ceil() {
        return dbl2ival(runtime, Math.ceil(value));
    }

    /** Float#round: half away from zero. */
    public IRubyObject round() {
        // NaN and the infinities skip the rounding steps and are handed to dbl2ival as they are.
        if (Double.isNaN(value) || Double.isInfinite(value)) return dbl2ival(runtime, value);
        double abs = Math.abs(value);
        double rounded = Math.floor(abs);
        // The rounding works on the magnitude and then restores the sign, which sends halves away
        // from zero: 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2.
        if (abs - rounded >= 0.5) rounded += 1.0;
        return dbl2ival(runtime, value < 0 ? -rounded : rounded);
    }

    /** Float#truncate, #to_i, #to_int. */
    public IRubyObject truncate() {
        return dbl2ival(runtime, value);
    }

    public IRubyObject to_f() {
        // A Float's value never changes, so self serves as its own Float conversion.
        return this;
    }

    public IRubyObject to_s() {
        // Produces the same text as inspect, since both call formatFloat.
        return runtime.newString(formatFloat(value));
    }
}
