/*
 * Represents Ruby's Fixnum as an immutable long and installs its Ruby methods. createFixnumClass
 * binds each Ruby name to an invoker object, or, for six names, to the index-dispatched
 * FixnumMethod. Arithmetic, shift and bit operations check their long result for overflow and redo
 * the work in BigInteger through big() when it does not fit. Bignum and Float operands take
 * BigInteger or double paths, and any other class goes to coercion. Values in the cached range
 * that are created through newFixnum are shared instances held in a per-runtime array.
 */
package org.jruby;

import java.math.BigInteger;

import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Fixnum: a long; results that overflow become Bignums. */
public class RubyFixnum extends RubyInteger {
    /**
     * newFixnum shares instances for values from -256 up to but not including 1024, which is 1280
     * slots; the bounds also fix the array size newCache allocates and the index arithmetic in
     * newFixnum.
     */
    private static final int CACHE_LOW = -256, CACHE_HIGH = 1024;
    private final long value;

    public RubyFixnum(Ruby runtime, long value) {
        super(runtime, runtime.getFixnum());
        this.value = value;
    }

    /**
     * Values in the cached range are created on first use and stored, so repeated calls return the
     * same object; other values always get a new instance. Example: value -1 maps to index -1 -
     * (-256) = 255.
     */
    public static RubyFixnum newFixnum(Ruby runtime, long value) {
        if (value >= CACHE_LOW && value < CACHE_HIGH) {
            RubyFixnum[] cache = runtime.getFixnumCache();
            int index = (int) (value - CACHE_LOW);
            RubyFixnum fixnum = cache[index];
            if (fixnum == null) cache[index] = fixnum = new RubyFixnum(runtime, value);
            return fixnum;
        }
        return new RubyFixnum(runtime, value);
    }

    /**
     * The length of 1280 covers every index value - CACHE_LOW that newFixnum can compute, from 0
     * for -256 to 1279 for 1023.
     */
    static RubyFixnum[] newCache() { return new RubyFixnum[CACHE_HIGH - CACHE_LOW]; }

    public long getLongValue() { return value; }

    /**
     * Fills metaClass from runtime.getFixnum() whenever it is still null.
     */
    public RubyClass getMetaClass() {
        if (metaClass == null) metaClass = runtime.getFixnum();
        return metaClass;
    }

    /**
     * Singleton classes are refused with a TypeError, so no per-object methods can be attached to
     * what may be a shared cached instance.
     */
    public RubyClass getSingletonClass() {
        throw runtime.newTypeError("can't define singleton");
    }

    /**
     * Ids are derived from the value in long arithmetic: 0 gets 1, 5 gets 11 and -1 gets -1.
     */
    public long getObjectId() { return 2 * value + 1; }

    public boolean isFrozen() { return false; }

    /**
     * Only another Fixnum with the same long counts, so a Float or a Bignum of equal value is not
     * eql; equals applies the same rule for Java collections.
     */
    public boolean eql(IRubyObject other) {
        return other instanceof RubyFixnum && ((RubyFixnum) other).value == value;
    }

    public boolean equals(Object other) {
        return other instanceof RubyFixnum && ((RubyFixnum) other).value == value;
    }

    /**
     * Folds the high and low 32-bit halves together, the same mix as Long.hashCode, so equal
     * values hash alike.
     */
    public int hashCode() { return (int) (value ^ (value >>> 32)); }

    public String toString() { return Long.toString(value); }

    /**
     * The two trailing numbers are the minimum and maximum argument counts. Some names share one
     * invoker class, such as object_id and __id__, or % and modulo.
     */
    public static RubyClass createFixnumClass(Ruby runtime) {
        RubyClass fixnumClass = runtime.defineClass("Fixnum", runtime.getInteger());
        fixnumClass.defineMethod("abs", new RubyFixnumInvoker$abs_method_0_0(fixnumClass, Visibility.PUBLIC), 0, 0);
        fixnumClass.defineMethod("div", new RubyFixnumInvoker$div_div_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("divmod", new RubyFixnumInvoker$divmod_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("id2name", new RubyFixnumInvoker$id2name_method_0_0(fixnumClass, Visibility.PUBLIC), 0, 0);
        fixnumClass.defineMethod("object_id", new RubyFixnumInvoker$id_method_0_0(fixnumClass, Visibility.PUBLIC), 0, 0);
        fixnumClass.defineMethod("__id__", new RubyFixnumInvoker$id_method_0_0(fixnumClass, Visibility.PUBLIC), 0, 0);
        fixnumClass.defineSingletonMethod("induced_from", new RubyFixnumInvoker$induced_from_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("&", new RubyFixnumInvoker$op_and_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("[]", new RubyFixnumInvoker$op_aref_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("<=>", new RubyFixnumInvoker$op_cmp_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("/", new RubyFixnumInvoker$op_div_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("==", new RubyFixnumInvoker$op_equal_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod(">=", new RubyFixnumInvoker$op_ge_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod(">", new RubyFixnumInvoker$op_gt_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("<=", new RubyFixnumInvoker$op_le_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("<<", new RubyFixnumInvoker$op_lshift_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("<", new RubyFixnumInvoker$op_lt_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("-", new RubyFixnumInvoker$op_minus_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("%", new RubyFixnumInvoker$op_mod_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("modulo", new RubyFixnumInvoker$op_mod_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("*", new RubyFixnumInvoker$op_mul_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("~", new RubyFixnumInvoker$op_neg_method_0_0(fixnumClass, Visibility.PUBLIC), 0, 0);
        fixnumClass.defineMethod("|", new RubyFixnumInvoker$op_or_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("+", new RubyFixnumInvoker$op_plus_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("**", new RubyFixnumInvoker$op_pow_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod(">>", new RubyFixnumInvoker$op_rshift_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("-@", new RubyFixnumInvoker$op_uminus_method_0_0(fixnumClass, Visibility.PUBLIC), 0, 0);
        fixnumClass.defineMethod("^", new RubyFixnumInvoker$op_xor_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("quo", new RubyFixnumInvoker$quo_method_1_0(fixnumClass, Visibility.PUBLIC), 1, 1);
        fixnumClass.defineMethod("size", new RubyFixnumInvoker$size_method_0_0(fixnumClass, Visibility.PUBLIC), 0, 0);
        // The order of these names must match the case numbers in FixnumMethod.call. Index 0,
        // to_s, is the only one with an optional radix argument, and the last name falls to the
        // default case, to_sym.
        String[] names = { "to_s", "inspect", "hash", "to_f", "zero?", "to_sym" };
        for (int i = 0; i < names.length; i++) {
            fixnumClass.defineMethod(names[i], new FixnumMethod(fixnumClass, i), 0, i == 0 ? 1 : 0);
        }
        return fixnumClass;
    }

    /** Fixnum's methods that have no invoker: to_s(base = 10), inspect, hash, to_f, zero?, to_sym. */
    private static class FixnumMethod extends JavaMethod {
        FixnumMethod(RubyModule implClass, int index) {
            super(implClass, Visibility.PUBLIC, index);
        }

        public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
            Ruby runtime = context.getRuntime();
            // The argument count is checked again at call time: to_s accepts zero or one argument,
            // the others none.
            Arity.checkArgumentCount(runtime, args, 0, methodIndex == 0 ? 1 : 0);
            // The receiver is cast directly, so these methods assume self is a Fixnum.
            long value = ((RubyFixnum) self).value;
            switch (methodIndex) {
                // Long.toString would silently fall back to base 10 for a radix outside 2..36, so
                // radix() validates first. Examples: 255.to_s(16) gives "ff" and -255.to_s(2)
                // gives "-11111111".
                case 0: return runtime.newString(Long.toString(value, args.length == 0 ? 10 : radix(runtime, args[0])));
                case 1: return runtime.newString(Long.toString(value));
                // The same formula as getObjectId and the public hash method.
                case 2: return newFixnum(runtime, 2 * value + 1);
                case 3: return RubyFloat.newFloat(runtime, (double) value);
                case 4: return runtime.newBoolean(value == 0);
                default: {
                    // to_sym treats the value as a symbol id and answers nil when no symbol has
                    // it.
                    RubySymbol symbol = symbolForId(runtime, value);
                    return symbol == null ? runtime.getNil() : symbol;
                }
            }
        }
    }

    /** A to_s radix argument: 2..36, else ArgumentError `illegal radix N`. */
    static int radix(Ruby runtime, IRubyObject arg) {
        // The range test runs on the number num2long produced, so the error message shows that
        // converted value.
        long base = num2long(arg);
        if (base < 2 || base > 36) throw runtime.newArgumentError("illegal radix " + base);
        return (int) base;
    }

    /**
     * Scans every symbol the runtime holds and returns the first whose id equals the given value,
     * or null when none matches; the cost grows with the symbol table.
     */
    static RubySymbol symbolForId(Ruby runtime, long id) {
        for (RubySymbol symbol : runtime.getAllSymbols()) {
            if (symbol.getId() == id) return symbol;
        }
        return null;
    }

    // ---- arithmetic

    private RubyInteger big(BigInteger result) {
        // Every BigInteger result is passed through RubyBignum.bignorm before it is returned to
        // Ruby.
        return RubyBignum.bignorm(runtime, result);
    }

    private BigInteger bigSelf() {
        return BigInteger.valueOf(value);
    }

    private RubyFloat newFloat(double d) {
        return RubyFloat.newFloat(runtime, d);
    }

    public IRubyObject op_plus(IRubyObject other) {
        if (other instanceof RubyFixnum) {
            long b = ((RubyFixnum) other).value;
            long r = value + b;
            // The sum overflowed exactly when its sign differs from the signs of both operands,
            // which the two XORs test in the sign bit. Example: Long.MAX_VALUE + 1 wraps to
            // Long.MIN_VALUE, both XORs are negative, and the sum is redone in BigInteger.
            if (((value ^ r) & (b ^ r)) < 0) return big(bigSelf().add(BigInteger.valueOf(b)));
            return newFixnum(runtime, r);
        }
        // Bignum operands are added in BigInteger and Float operands in double; any other class is
        // handed to coerceBin with the operator name.
        if (other instanceof RubyBignum) return big(bigSelf().add(((RubyBignum) other).getValue()));
        if (other instanceof RubyFloat) return newFloat((double) value + ((RubyFloat) other).getValue());
        return coerceBin("+", other);
    }

    public IRubyObject op_minus(IRubyObject other) {
        if (other instanceof RubyFixnum) {
            long b = ((RubyFixnum) other).value;
            long r = value - b;
            // Subtraction overflows only when the operands differ in sign and the result's sign
            // differs from the minuend's. Example: Long.MIN_VALUE - 1 makes both value ^ b and
            // value ^ r negative, so it is recomputed in BigInteger.
            if (((value ^ b) & (value ^ r)) < 0) return big(bigSelf().subtract(BigInteger.valueOf(b)));
            return newFixnum(runtime, r);
        }
        if (other instanceof RubyBignum) return big(bigSelf().subtract(((RubyBignum) other).getValue()));
        if (other instanceof RubyFloat) return newFloat((double) value - ((RubyFloat) other).getValue());
        return coerceBin("-", other);
    }

    public IRubyObject op_mul(IRubyObject other) {
        if (other instanceof RubyFixnum) {
            long b = ((RubyFixnum) other).value;
            // multiplyHigh gives the upper 64 bits of the exact 128-bit product. The low word
            // alone is the answer only when the high word is its sign extension: 0 for a
            // non-negative low word, -1 for a negative one. Example: 2^32 * 2^32 leaves high 1 and
            // low 0, so it becomes a BigInteger.
            long high = Math.multiplyHigh(value, b);
            long low = value * b;
            if ((high == 0 && low >= 0) || (high == -1 && low < 0)) return newFixnum(runtime, low);
            return big(bigSelf().multiply(BigInteger.valueOf(b)));
        }
        if (other instanceof RubyBignum) return big(bigSelf().multiply(((RubyBignum) other).getValue()));
        if (other instanceof RubyFloat) return newFloat((double) value * ((RubyFloat) other).getValue());
        return coerceBin("*", other);
    }

    /** Integer division flooring toward negative infinity; ZeroDivisionError for 0. */
    private IRubyObject divide(IRubyObject other, String op) {
        if (other instanceof RubyFixnum) {
            long b = ((RubyFixnum) other).value;
            if (b == 0) throw runtime.newZeroDivisionError();
            // Long.MIN_VALUE / -1 is the one quotient that does not fit in a long, so it is
            // negated in BigInteger instead.
            if (value == Long.MIN_VALUE && b == -1) return big(bigSelf().negate());
            // floorDiv rounds toward negative infinity: -7 / 2 gives -4 and 7 / -2 gives -4, where
            // Java's / would give -3.
            return newFixnum(runtime, Math.floorDiv(value, b));
        }
        // A Bignum divisor promotes self to a Bignum and uses Bignum's /, for both / and div.
        if (other instanceof RubyBignum) return RubyBignum.newBignum(runtime, bigSelf()).op_div(other);
        if (other instanceof RubyFloat) {
            // With a Float divisor, / returns the raw double quotient, while div floors it and
            // converts it through dbl2ival. Example: 7.div(2.0) floors 3.5 to 3.0.
            double d = (double) value / ((RubyFloat) other).getValue();
            if (op.equals("/")) return newFloat(d);
            return dbl2ival(runtime, Math.floor(d));
        }
        return coerceBin(op, other);
    }

    /** Fixnum#/ */
    public IRubyObject op_div(IRubyObject other) {
        return divide(other, "/");
    }

    /** Fixnum#div: as / but a Float divisor gives the floored Integer. */
    public IRubyObject div_div(IRubyObject other) {
        return divide(other, "div");
    }

    /** Fixnum#%, #modulo: the modulus takes the divisor's sign. */
    public IRubyObject op_mod(IRubyObject other) {
        if (other instanceof RubyFixnum) {
            long b = ((RubyFixnum) other).value;
            if (b == 0) throw runtime.newZeroDivisionError();
            if (b == -1) return newFixnum(runtime, 0);
            // floorMod gives the result the divisor's sign: -7 % 2 is 1 and 7 % -2 is -1.
            return newFixnum(runtime, Math.floorMod(value, b));
        }
        if (other instanceof RubyBignum) return RubyBignum.newBignum(runtime, bigSelf()).op_mod(other);
        // For a Float divisor, the second element of floatDivmod is the modulus, returned as a
        // Float.
        if (other instanceof RubyFloat) return newFloat(floatDivmod((double) value, ((RubyFloat) other).getValue())[1]);
        return coerceBin("%", other);
    }

    public IRubyObject divmod(IRubyObject other) {
        if (other instanceof RubyFixnum) {
            long b = ((RubyFixnum) other).value;
            // Zero is rejected before either half runs. The pair reuses divide and op_mod, so
            // -7.divmod(2) is [-4, 1], and Long.MIN_VALUE.divmod(-1) gets its BigInteger quotient
            // from divide.
            if (b == 0) throw runtime.newZeroDivisionError();
            return runtime.newArray(divide(other, "/"), op_mod(other));
        }
        // A Bignum divisor promotes self and uses Bignum#divmod. A Float divisor turns the floored
        // quotient into an Integer and keeps the modulus as a Float.
        if (other instanceof RubyBignum) return RubyBignum.newBignum(runtime, bigSelf()).divmod(other);
        if (other instanceof RubyFloat) {
            double[] dm = floatDivmod((double) value, ((RubyFloat) other).getValue());
            return runtime.newArray(dbl2ival(runtime, dm[0]), newFloat(dm[1]));
        }
        return coerceBin("divmod", other);
    }

    /** Fixnum#quo: the Float quotient; other operands through coerce. */
    public IRubyObject quo(IRubyObject other) {
        // Integers and Floats alike are converted with num2dbl, so 7.quo(2) is 3.5, and dividing
        // by zero follows double rules rather than raising.
        if (isNumber(other)) return newFloat((double) value / num2dbl(other));
        return coerceBin("quo", other);
    }

    /** Fixnum#**: Integer for a positive Integer power, Float for a negative one or a Float. */
    public IRubyObject op_pow(IRubyObject other) {
        if (other instanceof RubyFixnum) {
            long b = ((RubyFixnum) other).value;
            // Small cases are answered before general exponentiation: any base to the power 0 is
            // 1, x ** 1 returns self, and bases 0, 1 and -1 never need big arithmetic.
            if (b == 0) return newFixnum(runtime, 1);
            if (b == 1) return this;
            // 0 raised to a negative power gives positive Infinity as a Float instead of raising.
            if (value == 0) return b > 0 ? newFixnum(runtime, 0) : newFloat(Double.POSITIVE_INFINITY);
            if (value == 1) return newFixnum(runtime, 1);
            // For base -1 the exponent's parity picks the sign. b % 2 is -1 for a negative odd b,
            // which is still nonzero, so (-1) ** -3 gives -1.
            if (value == -1) return newFixnum(runtime, b % 2 == 0 ? 1 : -1);
            // Remaining positive powers use Bignum#** on a promoted copy of self. Negative powers
            // become a Float through Math.pow, e.g. 2 ** -1 is 0.5.
            if (b > 0) return RubyBignum.newBignum(runtime, bigSelf()).op_pow(other);
            return newFloat(Math.pow((double) value, (double) b));
        }
        if (other instanceof RubyBignum) {
            BigInteger b = ((RubyBignum) other).getValue();
            // For a Bignum exponent only bases 0, 1 and -1 are settled here; testBit(0) reads
            // parity correctly for negative BigIntegers too. Every other base is left to
            // Bignum#**.
            if (value == 0) return b.signum() > 0 ? newFixnum(runtime, 0) : newFloat(Double.POSITIVE_INFINITY);
            if (value == 1) return newFixnum(runtime, 1);
            if (value == -1) return newFixnum(runtime, b.testBit(0) ? -1 : 1);
            return RubyBignum.newBignum(runtime, bigSelf()).op_pow(other);
        }
        if (other instanceof RubyFloat) {
            double b = ((RubyFloat) other).getValue();
            return newFloat(pow((double) value, b));
        }
        return coerceBin("**", other);
    }

    public IRubyObject abs() {
        // Long.MIN_VALUE has no positive long counterpart, so its absolute value is built in
        // BigInteger; non-negative values return self.
        if (value < 0) return value == Long.MIN_VALUE ? big(bigSelf().negate()) : newFixnum(runtime, -value);
        return this;
    }

    public IRubyObject op_uminus() {
        // Negating Long.MIN_VALUE would overflow a long, so that one value goes through
        // BigInteger.
        if (value == Long.MIN_VALUE) return big(bigSelf().negate());
        return newFixnum(runtime, -value);
    }

    // ---- comparison

    public IRubyObject op_equal(IRubyObject other) {
        // Numeric operands compare by value, a Float through double conversion, so 1 == 1.0 is
        // true. Anything else goes to RubyArray.equalInternal with the other object first.
        if (other instanceof RubyFixnum) return runtime.newBoolean(value == ((RubyFixnum) other).value);
        if (other instanceof RubyBignum) return runtime.newBoolean(bigSelf().equals(((RubyBignum) other).getValue()));
        if (other instanceof RubyFloat) return runtime.newBoolean((double) value == ((RubyFloat) other).getValue());
        return runtime.newBoolean(RubyArray.equalInternal(context(), other, this));
    }

    /** Compares with a Fixnum, Bignum or Float: negative, zero or positive, or NAN_CMP against NaN. */
    private int compare(IRubyObject other) {
        // Callers run isNumber first. Any operand that is neither a Fixnum nor a Bignum is cast to
        // RubyFloat. Long.compare and BigInteger.compareTo only give -1, 0 or 1, so NAN_CMP can
        // come only from the Float branch.
        if (other instanceof RubyFixnum) return Long.compare(value, ((RubyFixnum) other).value);
        if (other instanceof RubyBignum) return bigSelf().compareTo(((RubyBignum) other).getValue());
        return RubyFloat.compareDoubles((double) value, ((RubyFloat) other).getValue());
    }

    public IRubyObject op_cmp(IRubyObject other) {
        if (!isNumber(other)) return coerceCmp("<=>", other);
        int c = compare(other);
        // A NaN operand makes <=> answer nil instead of a number.
        if (c == RubyFloat.NAN_CMP) return runtime.getNil();
        return newFixnum(runtime, c);
    }

    public IRubyObject op_gt(IRubyObject other) {
        if (!isNumber(other)) return coerceRelop(">", other);
        int c = compare(other);
        // NAN_CMP is Integer.MIN_VALUE, which would otherwise read as "less than", so each
        // relational operator turns it into false before testing the sign.
        return runtime.newBoolean(c != RubyFloat.NAN_CMP && c > 0);
    }

    public IRubyObject op_ge(IRubyObject other) {
        if (!isNumber(other)) return coerceRelop(">=", other);
        int c = compare(other);
        return runtime.newBoolean(c != RubyFloat.NAN_CMP && c >= 0);
    }

    public IRubyObject op_lt(IRubyObject other) {
        if (!isNumber(other)) return coerceRelop("<", other);
        int c = compare(other);
        return runtime.newBoolean(c != RubyFloat.NAN_CMP && c < 0);
    }

    public IRubyObject op_le(IRubyObject other) {
        if (!isNumber(other)) return coerceRelop("<=", other);
        int c = compare(other);
        return runtime.newBoolean(c != RubyFloat.NAN_CMP && c <= 0);
    }

    // ---- bits

    /** The Integer operand of a bit operation: Floats are refused, others go through to_int. */
    static RubyInteger bitOperand(IRubyObject other) {
        // Float is checked before toInteger so that bit operations on a Float raise a TypeError
        // rather than truncating it.
        if (other instanceof RubyFloat) throw other.getRuntime().newTypeError("can't convert Float into Integer");
        return toInteger(other);
    }

    public IRubyObject op_and(IRubyObject other) {
        RubyInteger y = bitOperand(other);
        // A Bignum operand is handled in BigInteger. Otherwise both sides are longs, and a bitwise
        // result cannot overflow.
        if (y instanceof RubyBignum) return big(bigSelf().and(((RubyBignum) y).getValue()));
        return newFixnum(runtime, value & y.getLongValue());
    }

    public IRubyObject op_or(IRubyObject other) {
        RubyInteger y = bitOperand(other);
        if (y instanceof RubyBignum) return big(bigSelf().or(((RubyBignum) y).getValue()));
        return newFixnum(runtime, value | y.getLongValue());
    }

    public IRubyObject op_xor(IRubyObject other) {
        RubyInteger y = bitOperand(other);
        if (y instanceof RubyBignum) return big(bigSelf().xor(((RubyBignum) y).getValue()));
        return newFixnum(runtime, value ^ y.getLongValue());
    }

    public IRubyObject op_neg() {
        // ~value equals -value - 1 and always fits: ~5 is -6, and ~Long.MIN_VALUE is
        // Long.MAX_VALUE.
        return newFixnum(runtime, ~value);
    }

    public IRubyObject op_lshift(IRubyObject other) {
        RubyInteger y = toInteger(other);
        // A Bignum width is delegated to Bignum#<< on a promoted copy of self.
        if (y instanceof RubyBignum) return RubyBignum.newBignum(runtime, bigSelf()).op_lshift(y);
        long width = y.getLongValue();
        // A negative width shifts the other way. Long.MIN_VALUE cannot be negated, so it becomes
        // Long.MAX_VALUE, which shiftRight treats like any width of 64 or more.
        if (width < 0) return shiftRight(width == Long.MIN_VALUE ? Long.MAX_VALUE : -width);
        return shiftLeft(width);
    }

    public IRubyObject op_rshift(IRubyObject other) {
        RubyInteger y = toInteger(other);
        if (y instanceof RubyBignum) return RubyBignum.newBignum(runtime, bigSelf()).op_rshift(y);
        long width = y.getLongValue();
        // A negative right shift becomes a left shift by the negated width, with the same
        // Long.MIN_VALUE clamp as op_lshift.
        if (width < 0) return shiftLeft(width == Long.MIN_VALUE ? Long.MAX_VALUE : -width);
        return shiftRight(width);
    }

    private IRubyObject shiftLeft(long width) {
        // The fast path needs the top width + 1 bits of |value| to be zero so the shifted long
        // keeps its sign. Example: 1 << 62 passes because 1 >>> 1 is 0, while 3 << 62, and any
        // width of 63 or more, take the BigInteger path. Long.MIN_VALUE is excluded because
        // Math.abs leaves it negative.
        if (width < 63 && (Math.abs(value) >>> (63 - width)) == 0 && value != Long.MIN_VALUE) {
            return newFixnum(runtime, value << width);
        }
        // Zero stays zero for any width, so it returns before the width limit is enforced.
        if (value == 0) return this;
        // BigInteger.shiftLeft takes an int, so widths beyond Integer.MAX_VALUE raise a RangeError
        // instead of being truncated.
        if (width > Integer.MAX_VALUE) throw runtime.newRangeError("shift width too big");
        return big(bigSelf().shiftLeft((int) width));
    }

    private IRubyObject shiftRight(long width) {
        // Java masks long shift counts to six bits, so value >> 64 would equal value. Widths of 64
        // or more therefore answer the sign fill directly: -1 for negatives, 0 otherwise.
        if (width >= 64) return newFixnum(runtime, value < 0 ? -1 : 0);
        return newFixnum(runtime, value >> width);
    }

    /** Fixnum#[]: bit n of the two's complement value. */
    public IRubyObject op_aref(IRubyObject other) {
        RubyInteger index = toInteger(other);
        if (index instanceof RubyBignum) {
            // An index too large for a long lies past every stored bit, so the answer is the sign
            // bit: 1 only for negative values. A negative Bignum index gives 0, as any negative
            // index does.
            if (((RubyBignum) index).getValue().signum() < 0 || value >= 0) return newFixnum(runtime, 0);
            return newFixnum(runtime, 1);
        }
        long i = index.getLongValue();
        if (i < 0) return newFixnum(runtime, 0);
        if (i > 63) return newFixnum(runtime, value < 0 ? 1 : 0);
        // Indexes past bit 63 read the sign extension of two's complement. Within range, the
        // arithmetic shift and mask pick one bit, so 5[0] is 1, 5[1] is 0 and -1[100] is 1.
        return newFixnum(runtime, (value >> i) & 1);
    }

    // ---- others

    /** Fixnum#size: the bytes of a machine long. */
    public IRubyObject size() {
        return newFixnum(runtime, 8);
    }

    /** Fixnum#id2name: the name of the symbol with this id, or nil. */
    public IRubyObject id2name() {
        // Uses the same linear scan as to_sym and returns the symbol's Java string as a new Ruby
        // String.
        RubySymbol symbol = symbolForId(runtime, value);
        return symbol == null ? runtime.getNil() : runtime.newString(symbol.asJavaString());
    }

    /** Fixnum.induced_from: the argument as a Fixnum (rb_num2fix). */
    public static IRubyObject induced_from(IRubyObject recv, IRubyObject arg) {
        // num2long decides which arguments are accepted, and the result passes through newFixnum's
        // cache.
        return newFixnum(recv.getRuntime(), num2long(arg));
    }

    public IRubyObject to_s() {
        // Always base 10, the same text as the zero-argument to_s in FixnumMethod.
        return runtime.newString(Long.toString(value));
    }

    public IRubyObject hash() {
        // The same formula as getObjectId, so a Fixnum's hash equals its object id.
        return newFixnum(runtime, 2 * value + 1);
    }
}
