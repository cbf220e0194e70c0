package org.jruby;

import org.jruby.runtime.Visibility;
import java.math.BigInteger;

import org.jruby.runtime.builtin.IRubyObject;

/** A Bignum: a BigInteger; results that fit in a long become Fixnums (bignorm). */
public class RubyBignum extends RubyInteger {
    /**
     * Inclusive range bounds used by bignorm to decide whether a result can become a Fixnum.
     */
    private static final BigInteger LONG_MIN = BigInteger.valueOf(Long.MIN_VALUE);
    private static final BigInteger LONG_MAX = BigInteger.valueOf(Long.MAX_VALUE);
    /**
     * Not normalized by construction: the constructor and newBignum accept any value, and coerce
     * uses them to wrap a long-range Fixnum value.
     */
    private final BigInteger value;

    public RubyBignum(Ruby runtime, BigInteger value) {
        super(runtime, runtime.getBignum());
        this.value = value;
    }

    /**
     * Unlike bignorm, this never converts to a Fixnum, even for small values.
     */
    public static RubyBignum newBignum(Ruby runtime, BigInteger value) {
        return new RubyBignum(runtime, value);
    }

    /** A Fixnum when value fits in a long, else a Bignum. */
    public static RubyInteger bignorm(Ruby runtime, BigInteger value) {
        // Both bounds are inclusive. For example, -2^63 becomes a Fixnum, while 2^63 exceeds
        // LONG_MAX and stays a Bignum.
        if (value.compareTo(LONG_MIN) >= 0 && value.compareTo(LONG_MAX) <= 0) {
            return RubyFixnum.newFixnum(runtime, value.longValue());
        }
        return new RubyBignum(runtime, value);
    }

    public BigInteger getValue() { return value; }

    /**
     * BigInteger.longValue keeps only the low 64 bits, so an out-of-range value wraps; 2^64+5
     * gives 5.
     */
    public long getLongValue() { return value.longValue(); }

    public double getDoubleValue() { return value.doubleValue(); }

    /**
     * A Fixnum with the same numeric value is never eql here, because only another RubyBignum with
     * an equal BigInteger matches.
     */
    public boolean eql(IRubyObject other) {
        return other instanceof RubyBignum && ((RubyBignum) other).value.equals(value);
    }

    public boolean equals(Object other) {
        return other instanceof RubyBignum && ((RubyBignum) other).value.equals(value);
    }

    /**
     * Uses the same BigInteger hash as equals and the Ruby hash method, so the Java and Ruby views
     * stay consistent.
     */
    public int hashCode() { return value.hashCode(); }

    public String toString() { return value.toString(); }

    public static RubyClass createBignumClass(Ruby runtime) {
        RubyClass bignumClass = runtime.defineClass("Bignum", runtime.getInteger());
        // The third argument selects the operation. "/" and "div" share index 8, "%" and "modulo"
        // share 12, and to_s is the only method accepting zero or one argument.
        bignumClass.defineMethod("abs", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 0), 0, 0);
        bignumClass.defineMethod("coerce", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 1), 1, 1);
        bignumClass.defineMethod("divmod", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 2), 1, 1);
        bignumClass.defineMethod("eql?", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 3), 1, 1);
        bignumClass.defineMethod("hash", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 4), 0, 0);
        bignumClass.defineMethod("&", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 5), 1, 1);
        bignumClass.defineMethod("[]", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 6), 1, 1);
        bignumClass.defineMethod("<=>", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 7), 1, 1);
        bignumClass.defineMethod("/", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 8), 1, 1);
        bignumClass.defineMethod("div", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 8), 1, 1);
        bignumClass.defineMethod("==", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 9), 1, 1);
        bignumClass.defineMethod("<<", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 10), 1, 1);
        bignumClass.defineMethod("-", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 11), 1, 1);
        bignumClass.defineMethod("%", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 12), 1, 1);
        bignumClass.defineMethod("modulo", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 12), 1, 1);
        bignumClass.defineMethod("*", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 13), 1, 1);
        bignumClass.defineMethod("~", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 14), 0, 0);
        bignumClass.defineMethod("|", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 15), 1, 1);
        bignumClass.defineMethod("+", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 16), 1, 1);
        bignumClass.defineMethod("**", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 17), 1, 1);
        bignumClass.defineMethod(">>", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 18), 1, 1);
        bignumClass.defineMethod("-@", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 19), 0, 0);
        bignumClass.defineMethod("^", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 20), 1, 1);
        bignumClass.defineMethod("quo", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 21), 1, 1);
        bignumClass.defineMethod("remainder", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 22), 1, 1);
        bignumClass.defineMethod("size", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 23), 0, 0);
        bignumClass.defineMethod("to_f", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 24), 0, 0);
        bignumClass.defineMethod("to_s", new RubyBignumInvoker(bignumClass, Visibility.PUBLIC, 25), 0, 1);
        return bignumClass;
    }

    // ---- arithmetic

    private RubyInteger big(BigInteger result) {
        return bignorm(runtime, result);
    }

    private RubyFloat newFloat(double d) {
        return RubyFloat.newFloat(runtime, d);
    }

    /** The value as a double, as rb_big2dbl: a warning and an infinity when out of range. */
    public double toDouble() {
        // doubleValue yields an infinity rather than failing once the magnitude exceeds
        // Double.MAX_VALUE; the infinity is still returned after the warning.
        double d = value.doubleValue();
        if (Double.isInfinite(d)) runtime.warn("Bignum out of Float range");
        return d;
    }

    /** BigInteger of a Fixnum or Bignum operand, or null for anything else. */
    private static BigInteger integerOperand(IRubyObject other) {
        // A Fixnum is widened so mixed Fixnum/Bignum arithmetic runs entirely in BigInteger.
        if (other instanceof RubyFixnum) return BigInteger.valueOf(((RubyFixnum) other).getLongValue());
        if (other instanceof RubyBignum) return ((RubyBignum) other).value;
        return null;
    }

    public IRubyObject op_plus(IRubyObject other) {
        BigInteger y = integerOperand(other);
        // The result is renormalized. For example, 2^63 + (-1) = 2^63-1 fits a long and returns a
        // Fixnum.
        if (y != null) return big(value.add(y));
        if (other instanceof RubyFloat) return newFloat(toDouble() + ((RubyFloat) other).getValue());
        return coerceBin("+", other);
    }

    public IRubyObject op_minus(IRubyObject other) {
        BigInteger y = integerOperand(other);
        if (y != null) return big(value.subtract(y));
        if (other instanceof RubyFloat) return newFloat(toDouble() - ((RubyFloat) other).getValue());
        return coerceBin("-", other);
    }

    public IRubyObject op_mul(IRubyObject other) {
        BigInteger y = integerOperand(other);
        if (y != null) return big(value.multiply(y));
        if (other instanceof RubyFloat) return newFloat(toDouble() * ((RubyFloat) other).getValue());
        return coerceBin("*", other);
    }

    /** Quotient and modulus flooring toward negative infinity; ZeroDivisionError for 0. */
    private BigInteger[] floorDivmod(BigInteger y) {
        // Checked first, because BigInteger.divideAndRemainder would otherwise throw
        // ArithmeticException instead of Ruby's ZeroDivisionError.
        if (y.signum() == 0) throw runtime.newZeroDivisionError();
        BigInteger[] qr = value.divideAndRemainder(y);
        // divideAndRemainder truncates toward zero, so a nonzero remainder whose sign differs from
        // the divisor is shifted one step. For -7 by 2, truncation gives q=-3, r=-1; the
        // adjustment gives q=-4, r=1, matching floor division.
        if (qr[1].signum() != 0 && qr[1].signum() != y.signum()) {
            qr[0] = qr[0].subtract(BigInteger.ONE);
            qr[1] = qr[1].add(y);
        }
        return qr;
    }

    /** Bignum#/, #div */
    public IRubyObject op_div(IRubyObject other) {
        BigInteger y = integerOperand(other);
        if (y != null) return big(floorDivmod(y)[0]);
        // Double division by zero does not raise here; it yields an infinity or NaN.
        if (other instanceof RubyFloat) return newFloat(toDouble() / ((RubyFloat) other).getValue());
        return coerceBin("/", other);
    }

    public IRubyObject op_mod(IRubyObject other) {
        BigInteger y = integerOperand(other);
        if (y != null) return big(floorDivmod(y)[1]);
        // Only the second element of floatDivmod's result, the modulus, is used.
        if (other instanceof RubyFloat) return newFloat(floatDivmod(toDouble(), ((RubyFloat) other).getValue())[1]);
        return coerceBin("%", other);
    }

    public IRubyObject divmod(IRubyObject other) {
        BigInteger y = integerOperand(other);
        if (y != null) {
            BigInteger[] qr = floorDivmod(y);
            return runtime.newArray(big(qr[0]), big(qr[1]));
        }
        if (other instanceof RubyFloat) {
            double[] dm = floatDivmod(toDouble(), ((RubyFloat) other).getValue());
            // The quotient is converted through dbl2ival, while the modulus stays a Float.
            return runtime.newArray(dbl2ival(runtime, dm[0]), newFloat(dm[1]));
        }
        return coerceBin("divmod", other);
    }

    /** Bignum#remainder: the remainder takes the receiver's sign. */
    public IRubyObject remainder(IRubyObject other) {
        BigInteger y = integerOperand(other);
        if (y != null) {
            // This check is needed because, unlike %, remainder skips floorDivmod.
            // BigInteger.remainder truncates, so -7 remainder 2 gives -1 where % gives 1.
            if (y.signum() == 0) throw runtime.newZeroDivisionError();
            return big(value.remainder(y));
        }
        return coerceBin("remainder", other);
    }

    /** Bignum#quo: the Float quotient. */
    public IRubyObject quo(IRubyObject other) {
        if (isNumber(other)) {
            // Any operand accepted by isNumber is divided as doubles, so a zero divisor gives an
            // infinity or NaN rather than an error.
            return newFloat(toDouble() / num2dbl(other));
        }
        return coerceBin("quo", other);
    }

    /** Bignum#**: exact for a positive Fixnum power of sensible size, else Float. */
    public IRubyObject op_pow(IRubyObject other) {
        double d;
        if (other instanceof RubyFixnum) {
            long y = ((RubyFixnum) other).getLongValue();
            // Any receiver raised to the Fixnum power 0 is the Fixnum 1.
            if (y == 0) return RubyFixnum.newFixnum(runtime, 1);
            if (y > 0) {
                // The limit is 262144 digits of 32 bits. words is the count of such digits in the
                // magnitude.
                final long limit = 1024 * 1024 / 4; // 32-bit digits, as Ruby 1.8 counts them
                long words = (value.abs().bitLength() + 31) / 32;
                // words > limit / y approximates words * y > limit without overflowing the
                // multiplication. For a 100-bit value, words is 4; with y = 70000, limit/y is 3,
                // so it warns and falls through to the Float path. When words is at least 1,
                // passing the check requires y ≤ 262144, so the int cast keeps y intact.
                if (words > limit || words > limit / y) {
                    runtime.warn("in a**b, b may be too big");
                } else {
                    return big(value.pow((int) y));
                }
            }
            // Negative Fixnum powers, and powers rejected by the size check, are computed by
            // Math.pow on doubles.
            d = (double) y;
        } else if (other instanceof RubyFloat) {
            d = ((RubyFloat) other).getValue();
        } else if (other instanceof RubyBignum) {
            // A Bignum exponent always produces a Float, preceded by the warning.
            runtime.warn("in a**b, b may be too big");
            d = ((RubyBignum) other).toDouble();
        } else {
            return coerceBin("**", other);
        }
        return newFloat(Math.pow(toDouble(), d));
    }

    public IRubyObject abs() {
        // Non-negative receivers are returned unchanged; negated ones are renormalized through
        // big.
        return value.signum() < 0 ? big(value.negate()) : this;
    }

    public IRubyObject op_uminus() {
        return big(value.negate());
    }

    // ---- comparison

    public IRubyObject op_cmp(IRubyObject other) {
        BigInteger y = integerOperand(other);
        // BigInteger.compareTo returns -1, 0 or 1, which becomes the Fixnum result.
        if (y != null) return RubyFixnum.newFixnum(runtime, value.compareTo(y));
        if (other instanceof RubyFloat) {
            int c = RubyFloat.compareDoubles(toDouble(), ((RubyFloat) other).getValue());
            // An unordered comparison, as with NaN, gives nil instead of a number.
            return c == RubyFloat.NAN_CMP ? runtime.getNil() : RubyFixnum.newFixnum(runtime, c);
        }
        return coerceCmp("<=>", other);
    }

    public IRubyObject op_equal(IRubyObject other) {
        BigInteger y = integerOperand(other);
        if (y != null) return runtime.newBoolean(value.equals(y));
        if (other instanceof RubyFloat) {
            double b = ((RubyFloat) other).getValue();
            // Uses doubleValue directly, so no out-of-range warning is issued. An infinite
            // conversion only equals an infinite Float.
            return runtime.newBoolean(!Double.isNaN(b) && value.doubleValue() == b);
        }
        // Non-numeric operands are passed to RubyArray.equalInternal with the operands reversed,
        // other first.
        return runtime.newBoolean(RubyArray.equalInternal(context(), other, this));
    }

    public IRubyObject eql_p(IRubyObject other) {
        return runtime.newBoolean(eql(other));
    }

    public IRubyObject hash() {
        // Equal Bignums produce equal hash Fixnums, matching eql.
        return RubyFixnum.newFixnum(runtime, value.hashCode());
    }

    /** Bignum#coerce: a Fixnum or Bignum paired with self; TypeError for the rest. */
    public IRubyObject coerce(IRubyObject other) {
        // The Fixnum is promoted to an unnormalized Bignum so both elements of the [other, self]
        // pair are Bignums.
        if (other instanceof RubyFixnum) return runtime.newArray(newBignum(runtime, BigInteger.valueOf(((RubyFixnum) other).getLongValue())), this);
        if (other instanceof RubyBignum) return runtime.newArray(other, this);
        // Floats and everything else are rejected; the message names the operand's real class.
        throw runtime.newTypeError("can't coerce " + other.getMetaClass().getRealClass().getNameOrAnonymous() + " to Bignum");
    }

    // ---- bits

    public IRubyObject op_and(IRubyObject other) {
        // BigInteger and, or and xor act as if on infinite two's complement, so negative operands
        // behave like Ruby's bitwise operators. The result is renormalized.
        return big(value.and(bigValue(RubyFixnum.bitOperand(other))));
    }

    public IRubyObject op_or(IRubyObject other) {
        return big(value.or(bigValue(RubyFixnum.bitOperand(other))));
    }

    public IRubyObject op_xor(IRubyObject other) {
        return big(value.xor(bigValue(RubyFixnum.bitOperand(other))));
    }

    public IRubyObject op_neg() {
        // BigInteger.not gives -x-1, for example ~(2^64) = -(2^64)-1.
        return big(value.not());
    }

    public IRubyObject op_lshift(IRubyObject other) {
        return shift(toInteger(other), false);
    }

    public IRubyObject op_rshift(IRubyObject other) {
        return shift(toInteger(other), true);
    }

    private IRubyObject shift(RubyInteger width, boolean right) {
        BigInteger w = bigValue(width);
        // A right shift by n is turned into a left shift by -n, so one path handles both
        // directions.
        if (right) w = w.negate();
        // w is now the left shift width
        if (w.signum() < 0) {
            // Past int range the shift would move every bit out, leaving only the sign. The result
            // is -1 for negatives and 0 otherwise, as in x >> 2^40.
            if (w.compareTo(BigInteger.valueOf(-Integer.MAX_VALUE)) < 0) {
                return RubyFixnum.newFixnum(runtime, value.signum() < 0 ? -1 : 0);
            }
            // shiftRight floors for negatives, for example -5 >> 1 = -3.
            return big(value.shiftRight(-w.intValue()));
        }
        if (w.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
            // Left shifts wider than Integer.MAX_VALUE are refused with a RangeError rather than
            // attempted.
            throw runtime.newRangeError("bignum too big to convert into `long'");
        }
        return big(value.shiftLeft(w.intValue()));
    }

    /** Bignum#[]: bit n of the two's complement value. */
    public IRubyObject op_aref(IRubyObject other) {
        RubyInteger index = toInteger(other);
        if (index instanceof RubyBignum) {
            // A Bignum index is either negative, giving 0, or far beyond any stored bit. In the
            // latter case the answer is the sign bit: 1 for a negative receiver, 0 otherwise.
            if (((RubyBignum) index).value.signum() < 0 || value.signum() >= 0) return RubyFixnum.newFixnum(runtime, 0);
            return RubyFixnum.newFixnum(runtime, 1);
        }
        long i = index.getLongValue();
        // Negative bit positions are 0.
        if (i < 0) return RubyFixnum.newFixnum(runtime, 0);
        // Positions above int range but within a long also read as the sign bit.
        if (i > Integer.MAX_VALUE) return RubyFixnum.newFixnum(runtime, value.signum() < 0 ? 1 : 0);
        // testBit reads two's complement, so -1[5] is 1.
        return RubyFixnum.newFixnum(runtime, value.testBit((int) i) ? 1 : 0);
    }

    // ---- conversion

    /** Bignum#size: bytes in 32-bit digits, as Ruby 1.8 stores them. */
    public IRubyObject size() {
        // Rounds the bit length up to whole 32-bit digits, then counts four bytes each. For 2^64,
        // the bit length is 65, giving 3 digits, so 12 bytes.
        return RubyFixnum.newFixnum(runtime, (value.abs().bitLength() + 31) / 32 * 4);
    }

    public IRubyObject to_f() {
        return newFloat(toDouble());
    }

    /** Bignum#to_s(base = 10). */
    public IRubyObject to_s(IRubyObject[] args) {
        // With no argument the base is 10; otherwise RubyFixnum.radix derives it from the
        // argument. For example, 255 in base 16 is "ff".
        int base = args.length == 0 ? 10 : RubyFixnum.radix(runtime, args[0]);
        return runtime.newString(value.toString(base));
    }

    public IRubyObject to_s() {
        return runtime.newString(value.toString());
    }
}
