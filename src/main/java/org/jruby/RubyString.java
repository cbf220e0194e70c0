package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A Ruby 1.8 string: mutable bytes, kept one char (0..255) per byte; convert with ISO-8859-1 at
 * every edge.
 */
public class RubyString extends RubyObject {
    private StringBuilder value;

    public RubyString(Ruby runtime, RubyClass metaClass, CharSequence value) {
        super(runtime, metaClass);
        this.value = new StringBuilder(value);
    }

    public static RubyString newString(Ruby runtime, CharSequence value) {
        return new RubyString(runtime, runtime.getString(), value);
    }

    /** A new String of the same class as this one (for methods that answer the receiver's class). */
    public RubyString newStringShared(CharSequence value) {
        return new RubyString(runtime, getType(), value);
    }

    public StringBuilder getValue() { return value; }

    public void setValue(CharSequence newValue) {
        testFrozen("string");
        value = new StringBuilder(newValue);
    }

    public RubyString cat(CharSequence text) {
        testFrozen("string");
        value.append(text);
        return this;
    }

    public int strLength() { return value.length(); }

    public String asJavaString() { return value.toString(); }

    public String toString() { return value.toString(); }

    public RubyString asString() { return this; }

    public RubyString convertToString() { return this; }

    public boolean eql(IRubyObject other) {
        return other instanceof RubyString && ((RubyString) other).value.toString().equals(value.toString());
    }

    public boolean equals(Object other) {
        return other instanceof IRubyObject && eql((IRubyObject) other);
    }

    public int hashCode() { return value.toString().hashCode(); }

    public static RubyClass createStringClass(Ruby runtime) {
        RubyClass stringClass = runtime.defineClass("String", runtime.getObject());
        stringClass.setAllocator((r, k) -> new RubyString(r, k, ""));
        stringClass.includeModule(runtime.getComparable());
        stringClass.includeModule(runtime.getEnumerable());
        stringClass.defineMethod("capitalize", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 0), 0, 0);
        stringClass.defineMethod("capitalize!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 1), 0, 0);
        stringClass.defineMethod("casecmp", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 2), 1, 1);
        stringClass.defineMethod("center", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 3), 1, 2);
        stringClass.defineMethod("chomp", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 4), 0, 1);
        stringClass.defineMethod("chomp!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 5), 0, 1);
        stringClass.defineMethod("chop", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 6), 0, 0);
        stringClass.defineMethod("chop!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 7), 0, 0);
        stringClass.defineMethod("concat", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 8), 1, 1);
        stringClass.defineMethod("<<", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 8), 1, 1);
        stringClass.defineMethod("count", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 9), 1, -1);
        stringClass.defineMethod("crypt", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 10), 1, 1);
        stringClass.defineMethod("delete", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 11), 1, -1);
        stringClass.defineMethod("delete!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 12), 1, -1);
        stringClass.defineMethod("downcase", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 13), 0, 0);
        stringClass.defineMethod("downcase!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 14), 0, 0);
        stringClass.defineMethod("dump", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 15), 0, 0);
        stringClass.defineMethod("each_byte", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 16), 0, 0);
        stringClass.defineMethod("each_line", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 17), 0, 1);
        stringClass.defineMethod("each", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 17), 0, 1);
        stringClass.defineMethod("empty?", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 18), 0, 0);
        stringClass.defineMethod("eql?", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 19), 1, 1);
        stringClass.defineMethod("gsub", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 20), 1, 2);
        stringClass.defineMethod("gsub!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 21), 1, 2);
        stringClass.defineMethod("hash", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 22), 0, 0);
        stringClass.defineMethod("hex", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 23), 0, 0);
        stringClass.defineMethod("include?", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 24), 1, 1);
        stringClass.defineMethod("index", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 25), 1, 2);
        stringClass.defineMethod("initialize", new RubyStringInvoker(stringClass, Visibility.PRIVATE, 26), 0, 1);
        stringClass.defineMethod("insert", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 27), 2, 2);
        stringClass.defineMethod("inspect", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 28), 0, 0);
        stringClass.defineMethod("length", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 29), 0, 0);
        stringClass.defineMethod("size", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 29), 0, 0);
        stringClass.defineMethod("ljust", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 30), 1, 2);
        stringClass.defineMethod("lstrip", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 31), 0, 0);
        stringClass.defineMethod("lstrip!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 32), 0, 0);
        stringClass.defineMethod("match", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 33), 1, 1);
        stringClass.defineMethod("oct", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 34), 0, 0);
        stringClass.defineMethod("[]", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 35), 1, 2);
        stringClass.defineMethod("slice", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 35), 1, 2);
        stringClass.defineMethod("[]=", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 36), 2, 3);
        stringClass.defineMethod("<=>", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 37), 1, 1);
        stringClass.defineMethod("==", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 38), 1, 1);
        stringClass.defineMethod("%", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 39), 1, 1);
        stringClass.defineMethod(">=", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 40), 1, 1);
        stringClass.defineMethod(">", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 41), 1, 1);
        stringClass.defineMethod("<=", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 42), 1, 1);
        stringClass.defineMethod("<", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 43), 1, 1);
        stringClass.defineMethod("=~", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 44), 1, 1);
        stringClass.defineMethod("~", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 45), 0, 0);
        stringClass.defineMethod("*", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 46), 1, 1);
        stringClass.defineMethod("+", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 47), 1, 1);
        stringClass.defineMethod("replace", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 48), 1, 1);
        stringClass.defineMethod("reverse", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 49), 0, 0);
        stringClass.defineMethod("reverse!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 50), 0, 0);
        stringClass.defineMethod("rindex", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 51), 1, 2);
        stringClass.defineMethod("rjust", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 52), 1, 2);
        stringClass.defineMethod("rstrip", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 53), 0, 0);
        stringClass.defineMethod("rstrip!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 54), 0, 0);
        stringClass.defineMethod("scan", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 55), 1, 1);
        stringClass.defineMethod("slice!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 56), 1, 2);
        stringClass.defineMethod("split", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 57), 0, 2);
        stringClass.defineMethod("squeeze", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 58), 0, -1);
        stringClass.defineMethod("squeeze!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 59), 0, -1);
        stringClass.defineMethod("strip", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 60), 0, 0);
        stringClass.defineMethod("strip!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 61), 0, 0);
        stringClass.defineMethod("sub", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 62), 1, 2);
        stringClass.defineMethod("sub!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 63), 1, 2);
        stringClass.defineMethod("succ", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 64), 0, 0);
        stringClass.defineMethod("next", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 64), 0, 0);
        stringClass.defineMethod("succ!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 65), 0, 0);
        stringClass.defineMethod("next!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 65), 0, 0);
        stringClass.defineMethod("sum", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 66), 0, 1);
        stringClass.defineMethod("swapcase", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 67), 0, 0);
        stringClass.defineMethod("swapcase!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 68), 0, 0);
        stringClass.defineMethod("to_f", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 69), 0, 0);
        stringClass.defineMethod("to_i", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 70), 0, 1);
        stringClass.defineMethod("to_s", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 71), 0, 0);
        stringClass.defineMethod("to_str", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 71), 0, 0);
        stringClass.defineMethod("to_sym", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 72), 0, 0);
        stringClass.defineMethod("intern", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 72), 0, 0);
        stringClass.defineMethod("tr", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 73), 2, 2);
        stringClass.defineMethod("tr!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 74), 2, 2);
        stringClass.defineMethod("tr_s", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 75), 2, 2);
        stringClass.defineMethod("tr_s!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 76), 2, 2);
        stringClass.defineMethod("unpack", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 77), 1, 1);
        stringClass.defineMethod("upcase", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 78), 0, 0);
        stringClass.defineMethod("upcase!", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 79), 0, 0);
        stringClass.defineMethod("upto", new RubyStringInvoker(stringClass, Visibility.PUBLIC, 80), 1, 1);
        return stringClass;
    }

    // ---- not written yet

    public IRubyObject length() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.length");
    }

    public IRubyObject replace(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.replace");
    }

    public IRubyObject concat(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.concat");
    }

    public IRubyObject delete_bang(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.delete_bang");
    }

    public IRubyObject op_plus(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_plus");
    }

    public IRubyObject capitalize() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.capitalize");
    }

    public IRubyObject rindex(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.rindex");
    }

    public IRubyObject rstrip_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.rstrip_bang");
    }

    public IRubyObject center(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.center");
    }

    public IRubyObject op_lt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_lt");
    }

    public IRubyObject downcase_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.downcase_bang");
    }

    public IRubyObject delete(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.delete");
    }

    public IRubyObject reverse() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.reverse");
    }

    public IRubyObject reverse_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.reverse_bang");
    }

    public IRubyObject chomp_bang(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.chomp_bang");
    }

    public IRubyObject capitalize_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.capitalize_bang");
    }

    public IRubyObject casecmp(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.casecmp");
    }

    public IRubyObject chomp(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.chomp");
    }

    public IRubyObject chop() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.chop");
    }

    public IRubyObject chop_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.chop_bang");
    }

    public IRubyObject count(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.count");
    }

    public IRubyObject crypt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.crypt");
    }

    public IRubyObject downcase() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.downcase");
    }

    public IRubyObject dump() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.dump");
    }

    public IRubyObject each_byte(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.each_byte");
    }

    public IRubyObject each_line(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.each_line");
    }

    public IRubyObject empty_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.empty_p");
    }

    public IRubyObject gsub(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.gsub");
    }

    public IRubyObject gsub_bang(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.gsub_bang");
    }

    public IRubyObject hex() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.hex");
    }

    public IRubyObject include_p(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.include_p");
    }

    public IRubyObject index(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.index");
    }

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.initialize");
    }

    public IRubyObject insert(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.insert");
    }

    public IRubyObject ljust(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.ljust");
    }

    public IRubyObject lstrip() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.lstrip");
    }

    public IRubyObject lstrip_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.lstrip_bang");
    }

    public IRubyObject match(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.match");
    }

    public IRubyObject oct() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.oct");
    }

    public IRubyObject op_aref(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_aref");
    }

    public IRubyObject op_aset(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_aset");
    }

    public IRubyObject op_cmp(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_cmp");
    }

    public IRubyObject op_format(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_format");
    }

    public IRubyObject op_ge(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_ge");
    }

    public IRubyObject op_gt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_gt");
    }

    public IRubyObject op_le(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_le");
    }

    public IRubyObject op_match2() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_match2");
    }

    public IRubyObject op_mul(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.op_mul");
    }

    public IRubyObject rjust(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.rjust");
    }

    public IRubyObject rstrip() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.rstrip");
    }

    public IRubyObject scan(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.scan");
    }

    public IRubyObject slice_bang(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.slice_bang");
    }

    public IRubyObject split(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.split");
    }

    public IRubyObject squeeze(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.squeeze");
    }

    public IRubyObject squeeze_bang(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.squeeze_bang");
    }

    public IRubyObject strip() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.strip");
    }

    public IRubyObject strip_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.strip_bang");
    }

    public IRubyObject sub(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.sub");
    }

    public IRubyObject sub_bang(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.sub_bang");
    }

    public IRubyObject succ() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.succ");
    }

    public IRubyObject succ_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.succ_bang");
    }

    public IRubyObject sum(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.sum");
    }

    public IRubyObject swapcase() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.swapcase");
    }

    public IRubyObject swapcase_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.swapcase_bang");
    }

    public IRubyObject to_f() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.to_f");
    }

    public IRubyObject to_i(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.to_i");
    }

    public IRubyObject to_sym() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.to_sym");
    }

    public IRubyObject tr(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.tr");
    }

    public IRubyObject tr_bang(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.tr_bang");
    }

    public IRubyObject tr_s(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.tr_s");
    }

    public IRubyObject tr_s_bang(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.tr_s_bang");
    }

    public IRubyObject unpack(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.unpack");
    }

    public IRubyObject upcase() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.upcase");
    }

    public IRubyObject upcase_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.upcase_bang");
    }

    public IRubyObject upto(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyString.upto");
    }
}
