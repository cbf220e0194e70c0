package org.jruby;

import org.jruby.runtime.Visibility;
import java.math.BigInteger;

import org.jruby.runtime.builtin.IRubyObject;

/** A Bignum: a BigInteger; results that fit in a long become Fixnums (bignorm). */
public class RubyBignum extends RubyInteger {
    private static final BigInteger LONG_MIN = BigInteger.valueOf(Long.MIN_VALUE);
    private static final BigInteger LONG_MAX = BigInteger.valueOf(Long.MAX_VALUE);
    private final BigInteger value;

    public RubyBignum(Ruby runtime, BigInteger value) {
        super(runtime, runtime.getBignum());
        this.value = value;
    }

    public static RubyBignum newBignum(Ruby runtime, BigInteger value) {
        return new RubyBignum(runtime, value);
    }

    /** A Fixnum when value fits in a long, else a Bignum. */
    public static RubyInteger bignorm(Ruby runtime, BigInteger value) {
        if (value.compareTo(LONG_MIN) >= 0 && value.compareTo(LONG_MAX) <= 0) {
            return RubyFixnum.newFixnum(runtime, value.longValue());
        }
        return new RubyBignum(runtime, value);
    }

    public BigInteger getValue() { return value; }

    public long getLongValue() { return value.longValue(); }

    public double getDoubleValue() { return value.doubleValue(); }

    public boolean eql(IRubyObject other) {
        return other instanceof RubyBignum && ((RubyBignum) other).value.equals(value);
    }

    public boolean equals(Object other) {
        return other instanceof RubyBignum && ((RubyBignum) other).value.equals(value);
    }

    public int hashCode() { return value.hashCode(); }

    public String toString() { return value.toString(); }

    public static RubyClass createBignumClass(Ruby runtime) {
        RubyClass bignumClass = runtime.defineClass("Bignum", runtime.getInteger());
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

    // ---- not written yet

    public IRubyObject op_div(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_div");
    }

    public IRubyObject op_mul(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_mul");
    }

    public IRubyObject remainder(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.remainder");
    }

    public IRubyObject size() {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.size");
    }

    public IRubyObject op_cmp(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_cmp");
    }

    public IRubyObject divmod(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.divmod");
    }

    public IRubyObject op_or(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_or");
    }

    public IRubyObject abs() {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.abs");
    }

    public IRubyObject quo(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.quo");
    }

    public IRubyObject to_s(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.to_s");
    }

    public IRubyObject op_uminus() {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_uminus");
    }

    public IRubyObject to_f() {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.to_f");
    }

    public IRubyObject op_minus(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_minus");
    }

    public IRubyObject op_mod(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_mod");
    }

    public IRubyObject op_lshift(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_lshift");
    }

    public IRubyObject op_aref(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_aref");
    }

    public IRubyObject op_plus(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_plus");
    }

    public IRubyObject op_xor(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_xor");
    }

    public IRubyObject op_neg() {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_neg");
    }

    public IRubyObject coerce(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.coerce");
    }

    public IRubyObject op_and(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_and");
    }

    public IRubyObject op_pow(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_pow");
    }

    public IRubyObject op_rshift(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyBignum.op_rshift");
    }
}
