package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Fixnum: a long; results that overflow become Bignums. */
public class RubyFixnum extends RubyInteger {
    private static final int CACHE_LOW = -256, CACHE_HIGH = 1024;
    private final long value;

    public RubyFixnum(Ruby runtime, long value) {
        super(runtime, runtime.getFixnum());
        this.value = value;
    }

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

    static RubyFixnum[] newCache() { return new RubyFixnum[CACHE_HIGH - CACHE_LOW]; }

    public long getLongValue() { return value; }

    public RubyClass getMetaClass() {
        if (metaClass == null) metaClass = runtime.getFixnum();
        return metaClass;
    }

    public RubyClass getSingletonClass() {
        throw runtime.newTypeError("can't define singleton");
    }

    public long getObjectId() { return 2 * value + 1; }

    public boolean isFrozen() { return false; }

    public boolean eql(IRubyObject other) {
        return other instanceof RubyFixnum && ((RubyFixnum) other).value == value;
    }

    public boolean equals(Object other) {
        return other instanceof RubyFixnum && ((RubyFixnum) other).value == value;
    }

    public int hashCode() { return (int) (value ^ (value >>> 32)); }

    public String toString() { return Long.toString(value); }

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
        return fixnumClass;
    }

    // ---- not written yet

    public IRubyObject op_minus(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_minus");
    }

    public IRubyObject op_or(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_or");
    }

    public static IRubyObject induced_from(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyFixnum.induced_from");
    }

    public IRubyObject op_mod(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_mod");
    }

    public IRubyObject op_le(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_le");
    }

    public IRubyObject op_rshift(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_rshift");
    }

    public IRubyObject op_cmp(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_cmp");
    }

    public IRubyObject op_and(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_and");
    }

    public IRubyObject op_gt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_gt");
    }

    public IRubyObject op_aref(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_aref");
    }

    public IRubyObject op_mul(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_mul");
    }

    public IRubyObject op_pow(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_pow");
    }

    public IRubyObject abs() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.abs");
    }

    public IRubyObject quo(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.quo");
    }

    public IRubyObject op_neg() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_neg");
    }

    public IRubyObject op_uminus() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_uminus");
    }

    public IRubyObject id2name() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.id2name");
    }

    public IRubyObject op_plus(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_plus");
    }

    public IRubyObject op_ge(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_ge");
    }

    public IRubyObject divmod(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.divmod");
    }

    public IRubyObject op_div(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_div");
    }

    public IRubyObject size() {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.size");
    }

    public IRubyObject op_lshift(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_lshift");
    }

    public IRubyObject div_div(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.div_div");
    }

    public IRubyObject op_xor(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_xor");
    }

    public IRubyObject op_lt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyFixnum.op_lt");
    }
}
