/*
 * Implements Ruby 1.8 String on a mutable StringBuilder that holds one byte value per char.
 * createStringClass binds each Ruby method name to an invoker, and the Ruby-level methods then
 * read or edit `value`. Most non-bang methods copy the receiver with derived and run the matching
 * bang method on the copy. Mutators call modify, the frozen check, before changing the buffer, and
 * results inherit the receiver's taint. Regexp methods record $~ through the thread context's back
 * reference, and loops that yield compare the buffer with modifyCheck afterwards to detect edits
 * made by the block.
 */
package org.jruby;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.sun.jna.Pointer;

import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.util.Crypt;
import org.jruby.util.Pack;
import org.jruby.util.Sprintf;

/**
 * A Ruby 1.8 string: mutable bytes, kept one char (0..255) per byte; convert with ISO-8859-1 at
 * every edge.
 */
public class RubyString extends RubyObject {
    /**
     * The byte buffer. setValue, replace, delete!, squeeze! and tr! install a new builder, while
     * other mutators edit this one in place. Holding a reference to it therefore shows whether the
     * buffer object was swapped.
     */
    private StringBuilder value;

    /**
     * The text is copied into a new builder, so later changes to a builder passed in do not reach
     * this string.
     */
    public RubyString(Ruby runtime, RubyClass metaClass, CharSequence value) {
        super(runtime, metaClass);
        this.value = new StringBuilder(value);
    }

    /**
     * Always uses the runtime's String class, whatever class the caller belongs to.
     */
    public static RubyString newString(Ruby runtime, CharSequence value) {
        return new RubyString(runtime, runtime.getString(), value);
    }

    /** A new String of the same class as this one (for methods that answer the receiver's class). */
    public RubyString newStringShared(CharSequence value) {
        // getType keeps subclass instances producing their own class; taint is not copied here,
        // which is what derived adds.
        return new RubyString(runtime, getType(), value);
    }

    /**
     * Answers the live buffer rather than a copy, so edits made through it bypass modify's frozen
     * check.
     */
    public StringBuilder getValue() { return value; }

    /**
     * The frozen check comes first, then a fresh builder replaces the old one; a yield loop
     * holding the old buffer will fail its modifyCheck.
     */
    public void setValue(CharSequence newValue) {
        testFrozen("string");
        value = new StringBuilder(newValue);
    }

    /**
     * Counts chars, which equals bytes under the one-char-per-byte rule.
     */
    public int strLength() { return value.length(); }

    public String asJavaString() { return value.toString(); }

    public String toString() { return value.toString(); }

    public RubyString asString() { return this; }

    public RubyString convertToString() { return this; }

    public boolean eql(IRubyObject other) {
        // Content equality only; any RubyString, including a subclass instance, with the same
        // chars is eql.
        return other instanceof RubyString && ((RubyString) other).value.toString().equals(value.toString());
    }

    public boolean equals(Object other) {
        // Java-side equality delegates to eql so that it agrees with hashCode, which hashes the
        // same text.
        return other instanceof IRubyObject && eql((IRubyObject) other);
    }

    /**
     * Follows the current contents, so the hash changes whenever the buffer does.
     */
    public int hashCode() { return value.toString().hashCode(); }

    /**
     * Defines String under Object, gives it an allocator for empty instances, mixes in Comparable
     * and Enumerable, then registers every method. Names registered with the same invoker number,
     * such as concat and <<, each_line and each, length and size, [] and slice, succ and next,
     * to_s and to_str, to_sym and intern, share one implementation.
     */
    public static RubyClass createStringClass(Ruby runtime) {
        RubyClass stringClass = runtime.defineClass("String", runtime.getObject());
        // New instances start empty; initialize fills them afterwards when given an argument.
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
        // Private visibility stops initialize from being called with an explicit receiver.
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

    // ---- helpers

    protected RubyObject shallowCopy() {
        // Whatever the superclass copied, the copy then gets its own builder, so edits to the copy
        // and the original stay apart.
        RubyString copy = (RubyString) super.shallowCopy();
        copy.value = new StringBuilder(value);
        return copy;
    }

    private void modify() {
        // Every mutator routes through here before touching the buffer, so frozen strings raise
        // with the name "string".
        testFrozen("string");
    }

    /** A new string of this string's class holding text, tainted when this one is. */
    private RubyString derived(CharSequence text) {
        // Used by non-bang methods and slices: the result keeps the receiver's class through
        // newStringShared and its taint, but not its frozen state.
        RubyString result = newStringShared(text);
        if (isTaint()) result.setTaint(true);
        return result;
    }

    /** A copy of this string: same class and taint, not frozen (rb_str_dup). */
    public RubyString strDup() {
        // Goes through derived, so the copy keeps the receiver's class and taint and is never
        // frozen.
        return derived(value);
    }

    /**
     * Unlike derived, the result is always a plain String even for subclass receivers; only taint
     * carries over.
     */
    private RubyString plainString(CharSequence text) {
        RubyString result = runtime.newString(text.toString());
        if (isTaint()) result.setTaint(true);
        return result;
    }

    private ThreadContext context() {
        return runtime.getCurrentContext();
    }

    /**
     * These ASCII-only tests mean chars 128 to 255 never count as letters or digits, so case
     * changes and succ leave them untouched.
     */
    private static boolean isUpper(char c) { return c >= 'A' && c <= 'Z'; }

    private static boolean isLower(char c) { return c >= 'a' && c <= 'z'; }

    private static boolean isDigit(char c) { return c >= '0' && c <= '9'; }

    private static boolean isAlnum(char c) { return isUpper(c) || isLower(c) || isDigit(c); }

    /** C's isspace: space, \t, \n, \v, \f, \r. */
    static boolean isSpace(char c) { return c == ' ' || (c >= '\t' && c <= '\r'); }

    /** Ruby 1.8's check after a yield: RuntimeError `string modified' when the block changed the buffer or length. */
    private void modifyCheck(StringBuilder buffer, int length) {
        // Both the buffer's identity and its length are checked: identity catches a swapped
        // builder, length catches appends or deletions. An in-place edit that keeps the length,
        // such as upcase!, passes.
        if (value != buffer || value.length() != length) throw runtime.newRuntimeError("string modified");
    }

    private void replaceValue(CharSequence text) {
        // Clears and refills the existing builder instead of installing a new one, so the buffer
        // object stays the same; the frozen check still comes first.
        modify();
        value.setLength(0);
        value.append(text);
    }

    // ---- inspect and dump

    /** The text of inspect: double quotes, escapes, non-printing bytes in octal. */
    public static String inspect(CharSequence s, boolean utf8) {
        // Escapes quote and backslash, leaves printable ASCII alone, uses named escapes for common
        // controls and three octal digits for every other byte. For example, a string holding a, a
        // double quote and b gives "a\"b", and byte 1 gives \001.
        StringBuilder out = new StringBuilder(s.length() + 2);
        out.append('"');
        int n = s.length();
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            // In UTF-8 mode a lead byte from 0xc0 to 0xfd opens a multi-byte sequence whose length
            // follows from its high bits: below 0xe0 two bytes, below 0xf0 three, and so on up to
            // six.
            if (utf8 && c >= 0xc0 && c <= 0xfd) {
                int len = c < 0xe0 ? 2 : c < 0xf0 ? 3 : c < 0xf8 ? 4 : c < 0xfc ? 5 : 6;
                // The sequence is copied raw only if it fits in the string and every continuation
                // byte has the bit pattern 10 in its top two bits. Otherwise the lead byte falls
                // through and is octal-escaped alone.
                boolean valid = i + len <= n;
                for (int k = 1; valid && k < len; k++) valid = (s.charAt(i + k) & 0xc0) == 0x80;
                if (valid) {
                    for (int k = 0; k < len; k++) out.append(s.charAt(i + k));
                    i += len - 1;
                    continue;
                }
            }
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '#' && i + 1 < n && "$@{".indexOf(s.charAt(i + 1)) >= 0) {
                out.append("\\#");
            } else if (c >= 0x20 && c <= 0x7e) {
                out.append(c);
            } else {
                switch (c) {
                    case '\n': out.append("\\n"); break;
                    case '\r': out.append("\\r"); break;
                    case '\t': out.append("\\t"); break;
                    case '\f': out.append("\\f"); break;
                    case '\013': out.append("\\v"); break;
                    case '\010': out.append("\\b"); break;
                    case '\007': out.append("\\a"); break;
                    case '\033': out.append("\\e"); break;
                    default:
                        // Splits the byte into its top two bits and two groups of three bits; for
                        // example 0x80 gives the digits 2, 0, 0, producing \200.
                        out.append('\\').append((char) ('0' + ((c >> 6) & 3))).append((char) ('0' + ((c >> 3) & 7)))
                                .append((char) ('0' + (c & 7)));
                }
            }
        }
        return out.append('"').toString();
    }

    /** The text of dump: inspect's escapes whatever $KCODE is. */
    public static String dump(CharSequence s) {
        // Always passes false for UTF-8, so multi-byte sequences are octal-escaped byte by byte.
        return inspect(s, false);
    }

    /** The text of inspect under the current $KCODE (UTF-8 sequences kept whole when it is `u`). */
    private static String inspect(Ruby runtime, CharSequence s) {
        // Only a String $KCODE whose first letter is u or U turns UTF-8 mode on; nil, an empty
        // value or any other letter leaves it off.
        IRubyObject kcode = runtime.getGlobalVariables().get("$KCODE");
        boolean utf8 = kcode instanceof RubyString && kcode.toString().length() > 0
                && Character.toLowerCase(kcode.toString().charAt(0)) == 'u';
        return inspect(s, utf8);
    }

    public IRubyObject inspect() {
        // Built with plainString, so inspect answers a plain String even for subclass receivers,
        // while taint carries over.
        return plainString(inspect(runtime, value));
    }

    public IRubyObject dump() {
        // Unlike inspect, dump keeps the receiver's class through derived.
        return derived(dump(value));
    }

    // ---- numbers from strings

    /**
     * Ruby's string-to-integer conversion: leading white space, a sign, a base prefix (0x, 0b, 0o,
     * 0d, or 0 for octal when base is 0 or negative), digits with single underscores between
     * them. Not strict: stops at the first bad character (0 when none). Strict: the whole string
     * must be a number, else ArgumentError `invalid value for Integer: "x"`.
     */
    public static IRubyObject stringToInteger(Ruby runtime, String str, int base, boolean strict) {
        // Walks the string once with a cursor i: leading white space, an optional sign, a base
        // prefix, then digits. Whatever follows the digits is ignored unless strict.
        int n = str.length();
        int i = 0;
        while (i < n && isSpace(str.charAt(i))) i++;
        boolean negative = false;
        if (i < n && (str.charAt(i) == '+' || str.charAt(i) == '-')) {
            negative = str.charAt(i) == '-';
            i++;
        }
        // Zero or a negative base asks for auto-detection from the prefix. "0x1f" picks 16, "0b1"
        // picks 2, and "017" falls to the default case and picks 8. Without a prefix, a base below
        // -1 such as oct's -8 becomes its absolute value, while 0 and -1 become 10.
        if (base <= 0) {
            if (i < n && str.charAt(i) == '0' && i + 1 < n) {
                switch (str.charAt(i + 1)) {
                    case 'x': case 'X': base = 16; break;
                    case 'b': case 'B': base = 2; break;
                    case 'o': case 'O': base = 8; break;
                    case 'd': case 'D': base = 10; break;
                    default: base = 8;
                }
            } else if (base < -1) {
                base = -base;
            } else {
                base = 10;
            }
        }
        // Checked after auto-detection, so to_i with base 1 or 37 ends here with an ArgumentError.
        if (base < 2 || base > 36) throw runtime.newArgumentError("illegal radix " + base);
        // The prefix is skipped only when it agrees with the resolved base. "0x1f" with base 16
        // skips it, but "0x1f" with base 10 reads the digit 0, stops at x and gives 0.
        if (i + 1 < n && str.charAt(i) == '0') {
            char p = Character.toLowerCase(str.charAt(i + 1));
            if ((base == 16 && p == 'x') || (base == 2 && p == 'b') || (base == 8 && p == 'o') || (base == 10 && p == 'd')) {
                i += 2;
            }
        }
        StringBuilder digits = new StringBuilder();
        boolean bad = false;
        while (i < n) {
            char c = str.charAt(i);
            // An underscore must follow a digit already kept and must precede something other than
            // another underscore or the end. "1__2" sets bad and stops with digits "1", so the
            // non-strict result is 1; "_1" sets bad at once and gives 0.
            if (c == '_') {
                if (digits.length() == 0 || i + 1 >= n || str.charAt(i + 1) == '_') {
                    bad = true;
                    break;
                }
                i++;
                continue;
            }
            // The ASCII guard is needed because Character.digit also accepts non-ASCII Unicode
            // digits, which Ruby does not.
            int d = c < 128 ? Character.digit(c, base) : -1;
            if (d < 0) break;
            digits.append(c);
            i++;
        }
        if (strict) {
            while (i < n && isSpace(str.charAt(i))) i++;
            if (bad || i < n || digits.length() == 0) {
                throw runtime.newArgumentError("invalid value for Integer: " + inspect(runtime, str));
            }
        }
        // With no digits the non-strict result is 0, for example for "abc".
        if (digits.length() == 0) return RubyFixnum.newFixnum(runtime, 0);
        // BigInteger parses any number of digits without overflow, and the sign is applied after
        // parsing.
        BigInteger value = new BigInteger(digits.toString(), base);
        return RubyBignum.bignorm(runtime, negative ? value.negate() : value);
    }

    /**
     * Ruby's string-to-float conversion: the longest leading decimal number (0.0 when none), or,
     * when strict, the whole string or ArgumentError `invalid value for Float(): "x"`.
     */
    public static double stringToDouble(Ruby runtime, String str, boolean strict) {
        // Builds a text that Double.parseDouble accepts: sign, integer digits, optionally '.' and
        // fraction digits, optionally an exponent. Underscores are dropped on the way.
        int n = str.length();
        int i = 0;
        while (i < n && isSpace(str.charAt(i))) i++;
        StringBuilder number = new StringBuilder();
        // The sign is copied into the number text, so "-1.5" parses as negative.
        if (i < n && (str.charAt(i) == '+' || str.charAt(i) == '-')) number.append(str.charAt(i++));
        // A negative answer from readDigits marks a misplaced underscore; -read - 1 recovers how
        // many chars it consumed. For "1_", readDigits answers -2, so intDigits is 1 and bad is
        // set.
        int read = readDigits(str, i, number);
        boolean bad = read < 0;
        int intDigits = bad ? -read - 1 : read;
        i += intDigits;
        int fracDigits = 0;
        // A fraction is read only when '.' is directly followed by a digit, so "1." leaves the dot
        // unread: 1.0 non-strict, an error when strict. ".5" still works, with no integer digits.
        if (!bad && i + 1 < n && str.charAt(i) == '.' && isDigit(str.charAt(i + 1))) {
            number.append('.');
            read = readDigits(str, i + 1, number);
            bad = read < 0;
            fracDigits = bad ? -read - 1 : read;
            i += 1 + fracDigits;
        }
        // At least one digit must have been read in the integer or fraction part; an exponent
        // alone, as in "e5", does not count.
        boolean any = intDigits > 0 || fracDigits > 0;
        // The exponent is taken only when it has digits. "1e" leaves the e unread, and "1e5"
        // appends "e5". bad is updated only once exponent digits were actually found.
        if (!bad && any && i < n && (str.charAt(i) == 'e' || str.charAt(i) == 'E')) {
            int j = i + 1;
            StringBuilder exponent = new StringBuilder("e");
            if (j < n && (str.charAt(j) == '+' || str.charAt(j) == '-')) exponent.append(str.charAt(j++));
            read = readDigits(str, j, exponent);
            int expDigits = read < 0 ? -read - 1 : read;
            if (expDigits > 0) {
                number.append(exponent);
                i = j + expDigits;
                bad = read < 0;
            }
        }
        if (strict) {
            while (i < n && isSpace(str.charAt(i))) i++;
            if (bad || !any || i < n) {
                throw runtime.newArgumentError("invalid value for Float(): " + inspect(runtime, str));
            }
        }
        // Non-strict input without digits gives 0.0; a text Double.parseDouble still rejects also
        // falls back to 0.0.
        if (!any) return 0.0;
        try {
            return Double.parseDouble(number.toString());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Appends the decimal digits at str[i] (single underscores between digits allowed) to out;
     * answers how many chars it read, or -(count + 1) when it stopped at a misplaced underscore.
     */
    private static int readDigits(String str, int i, StringBuilder out) {
        // The answer counts chars consumed, underscores included, so callers can advance their
        // cursor by it. "12_3x" from 0 appends "123" and answers 4.
        int start = i;
        int n = str.length();
        while (i < n) {
            char c = str.charAt(i);
            if (isDigit(c)) {
                out.append(c);
                i++;
            } else if (c == '_' && i > start && i + 1 < n && isDigit(str.charAt(i + 1))) {
                i++;
            } else if (c == '_' && i > start) {
                return -(i - start + 1);
            } else {
                break;
            }
        }
        return i - start;
    }

    // ---- Ruby methods: construction and comparison

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        // With no argument the allocator's empty string is kept; with one, its text and taint are
        // taken through replace.
        if (args.length == 1) replace(args[0]);
        return this;
    }

    public IRubyObject replace(IRubyObject arg) {
        // The frozen check comes before conversion, and replacing a string with itself is a no-op.
        // A new builder is installed rather than edited in place, and taint is only ever added,
        // never cleared.
        modify();
        RubyString other = arg.convertToString();
        if (other == this) return this;
        value = new StringBuilder(other.value);
        if (other.isTaint()) setTaint(true);
        return this;
    }

    public IRubyObject length() {
        return runtime.newFixnum(value.length());
    }

    public IRubyObject empty_p() {
        return runtime.newBoolean(value.length() == 0);
    }

    public IRubyObject to_s() {
        // A receiver whose real class is exactly String is answered as itself; a subclass instance
        // gets a plain String copy.
        if (getMetaClass().getRealClass() == runtime.getString()) return this;
        return plainString(value);
    }

    public IRubyObject to_sym() {
        String name = value.toString();
        // Empty strings and strings containing NUL are rejected before a symbol is made.
        if (name.isEmpty()) throw runtime.newArgumentError("interning empty string");
        if (name.indexOf('\0') >= 0) throw runtime.newArgumentError("symbol string may not contain `\\0'");
        return runtime.newSymbol(name);
    }

    public IRubyObject hash() {
        // Exposes the same content hash Java uses, so strings that are eql? also share a hash.
        return runtime.newFixnum(hashCode());
    }

    public IRubyObject eql_p(IRubyObject other) {
        return runtime.newBoolean(eql(other));
    }

    private static int compare(CharSequence a, CharSequence b) {
        // Compares char by char as unsigned values 0 to 255, and a proper prefix sorts first: "ab"
        // < "abc". The answer is always -1, 0 or 1.
        int n = Math.min(a.length(), b.length());
        for (int i = 0; i < n; i++) {
            int diff = a.charAt(i) - b.charAt(i);
            if (diff != 0) return diff < 0 ? -1 : 1;
        }
        return a.length() == b.length() ? 0 : a.length() < b.length() ? -1 : 1;
    }

    public IRubyObject op_equal(IRubyObject other) {
        // Identity is a shortcut. A non-String that has to_str is asked other == self with the
        // operands reversed, and one without to_str is simply false.
        if (other == this) return runtime.getTrue();
        if (!(other instanceof RubyString)) {
            if (!other.respondsTo("to_str")) return runtime.getFalse();
            return runtime.newBoolean(other.callMethod(context(), "==", this).isTrue());
        }
        return runtime.newBoolean(compare(value, ((RubyString) other).value) == 0);
    }

    public IRubyObject op_cmp(IRubyObject other) {
        // For a non-String the comparison is reversed to other <=> self and its sign is flipped. A
        // Fixnum is negated directly, other results through 0 - result in Ruby, so a custom answer
        // of 1 becomes -1.
        if (other instanceof RubyString) return runtime.newFixnum(compare(value, ((RubyString) other).value));
        if (!other.respondsTo("to_str") || !other.respondsTo("<=>")) return runtime.getNil();
        IRubyObject result = other.callMethod(context(), "<=>", this);
        if (result.isNil()) return result;
        if (result instanceof RubyFixnum) return runtime.newFixnum(-((RubyFixnum) result).getLongValue());
        return runtime.newFixnum(0).callMethod(context(), "-", result);
    }

    /** The sign of <=> for the relational operators; ArgumentError `comparison of String with X failed`. */
    private int relation(IRubyObject other) {
        if (other instanceof RubyString) return compare(value, ((RubyString) other).value);
        return RubyComparable.cmpint(op_cmp(other), this, other);
    }

    public IRubyObject op_gt(IRubyObject other) { return runtime.newBoolean(relation(other) > 0); }

    public IRubyObject op_ge(IRubyObject other) { return runtime.newBoolean(relation(other) >= 0); }

    public IRubyObject op_lt(IRubyObject other) { return runtime.newBoolean(relation(other) < 0); }

    public IRubyObject op_le(IRubyObject other) { return runtime.newBoolean(relation(other) <= 0); }

    public IRubyObject casecmp(IRubyObject arg) {
        // Folds only A to Z to lower case by adding 32, then compares as compare does: "ABC"
        // against "abd" answers -1. Bytes above 127 are compared as they are.
        RubyString other = arg.convertToString();
        CharSequence a = value, b = other.value;
        int n = Math.min(a.length(), b.length());
        for (int i = 0; i < n; i++) {
            char x = a.charAt(i), y = b.charAt(i);
            if (isUpper(x)) x += 32;
            if (isUpper(y)) y += 32;
            if (x != y) return runtime.newFixnum(x < y ? -1 : 1);
        }
        return runtime.newFixnum(a.length() == b.length() ? 0 : a.length() < b.length() ? -1 : 1);
    }

    // ---- building

    public IRubyObject op_plus(IRubyObject arg) {
        RubyString other = arg.convertToString();
        // The sum is always a plain String, even when the receiver is a subclass instance; taint
        // from either operand carries over.
        RubyString result = runtime.newString(value.toString() + other.value);
        if (isTaint() || other.isTaint()) result.setTaint(true);
        return result;
    }

    public IRubyObject op_mul(IRubyObject arg) {
        long times = RubyNumeric.num2long(arg);
        if (times < 0) throw runtime.newArgumentError("negative argument");
        // The product is computed in double so a huge count cannot wrap around before the limit
        // check. For example, "ab" * 3 sizes the buffer at 6, and a count of 0 gives an empty
        // string of the receiver's class.
        if ((double) value.length() * times > Integer.MAX_VALUE - 16) throw runtime.newArgumentError("argument too big");
        StringBuilder result = new StringBuilder((int) (value.length() * times));
        for (long i = 0; i < times; i++) result.append(value);
        return derived(result);
    }

    public IRubyObject op_format(IRubyObject arg) {
        RubyArray list = RubyArray.checkArrayType(arg);
        // An array argument is spread into separate format arguments, as in "%s-%s" % [1, 2];
        // anything else becomes the only argument.
        IRubyObject[] args = list != null ? list.toJavaArray() : new IRubyObject[] { arg };
        RubyString result = Sprintf.sprintf(runtime, value, args);
        if (isTaint()) result.setTaint(true);
        return result;
    }

    /** concat / <<: a Fixnum 0..255 appends that byte, anything else goes through to_str. */
    public IRubyObject concat(IRubyObject arg) {
        modify();
        // A Fixnum from 0 to 255 appends that byte, so 65 appends "A". Other Fixnums, such as 256,
        // go on to convertToString like any other object.
        if (arg instanceof RubyFixnum) {
            long c = ((RubyFixnum) arg).getLongValue();
            if (c >= 0 && c <= 0xff) {
                value.append((char) c);
                return this;
            }
        }
        RubyString other = arg.convertToString();
        value.append(other.value);
        if (other.isTaint()) setTaint(true);
        return this;
    }

    public IRubyObject center(IRubyObject[] args) {
        return justify(args, 'c');
    }

    public IRubyObject ljust(IRubyObject[] args) {
        return justify(args, 'l');
    }

    public IRubyObject rjust(IRubyObject[] args) {
        return justify(args, 'r');
    }

    private IRubyObject justify(IRubyObject[] args, char how) {
        // Works out the width and the pad string first; an explicit pad must be non-empty.
        long width = RubyNumeric.num2long(args[0]);
        String pad = " ";
        if (args.length > 1) {
            pad = args[1].convertToString().toString();
            if (pad.isEmpty()) throw runtime.newArgumentError("zero width padding");
        }
        int len = value.length();
        // A width no greater than the length answers an unpadded copy, so negative widths are
        // allowed.
        if (width <= len) return derived(value);
        if (width > Integer.MAX_VALUE - 16) throw runtime.newArgumentError("argument too big");
        int total = (int) (width - len);
        // ljust pads only on the right and rjust only on the left; center gives the extra char to
        // the right. For example, "ab".center(7, "xy") has 5 to fill: left 2, right 3, giving
        // "xyabxyx".
        int left = how == 'l' ? 0 : how == 'r' ? total : total / 2;
        int right = total - left;
        StringBuilder result = new StringBuilder((int) width);
        // The pad cycles from its first char again on each side, which is why the right side also
        // begins with x in the example.
        for (int i = 0; i < left; i++) result.append(pad.charAt(i % pad.length()));
        result.append(value);
        for (int i = 0; i < right; i++) result.append(pad.charAt(i % pad.length()));
        RubyString padded = derived(result);
        // Taint also spreads from the pad argument.
        if (args.length > 1 && args[1].isTaint()) padded.setTaint(true);
        return padded;
    }

    public IRubyObject reverse() {
        // The reversal runs on a new builder, so the receiver is untouched.
        return derived(new StringBuilder(value).reverse());
    }

    public IRubyObject reverse_bang() {
        modify();
        // StringBuilder.reverse keeps surrogate pairs in order, but chars here never exceed 255,
        // so every char is simply mirrored.
        value.reverse();
        return this;
    }

    // ---- case

    public IRubyObject upcase() {
        // Runs upcase! on a copy and ignores its nil answer, so the copy is returned even when
        // nothing changed.
        RubyString result = derived(value);
        result.upcase_bang();
        return result;
    }

    public IRubyObject upcase_bang() {
        modify();
        // nil signals that no letter changed, following the Ruby bang convention.
        return changeCase(0, value.length(), true, false) ? this : runtime.getNil();
    }

    public IRubyObject downcase() {
        RubyString result = derived(value);
        result.downcase_bang();
        return result;
    }

    public IRubyObject downcase_bang() {
        modify();
        return changeCase(0, value.length(), false, true) ? this : runtime.getNil();
    }

    public IRubyObject swapcase() {
        RubyString result = derived(value);
        result.swapcase_bang();
        return result;
    }

    public IRubyObject swapcase_bang() {
        modify();
        // Passing both flags turns lower case to upper and upper to lower in one pass.
        return changeCase(0, value.length(), true, true) ? this : runtime.getNil();
    }

    public IRubyObject capitalize() {
        RubyString result = derived(value);
        result.capitalize_bang();
        return result;
    }

    public IRubyObject capitalize_bang() {
        modify();
        // An empty string answers nil; a frozen empty string has already raised in modify.
        if (value.length() == 0) return runtime.getNil();
        // Both calls run before the test, so the rest of the string is lowered even when the first
        // char was already changed. For example, "hELLO" becomes "Hello".
        boolean first = changeCase(0, 1, true, false);
        boolean rest = changeCase(1, value.length(), false, true);
        return first || rest ? this : runtime.getNil();
    }

    /** Changes the ASCII letters in [from, to): lower to upper when up, upper to lower when down; true when any changed. */
    private boolean changeCase(int from, int to, boolean up, boolean down) {
        // 32 is the distance between ASCII upper and lower case, so 'a' - 32 is 'A'. Only A to Z
        // and a to z are touched.
        boolean changed = false;
        for (int i = from; i < to; i++) {
            char c = value.charAt(i);
            if (up && isLower(c)) {
                value.setCharAt(i, (char) (c - 32));
                changed = true;
            } else if (down && isUpper(c)) {
                value.setCharAt(i, (char) (c + 32));
                changed = true;
            }
        }
        return changed;
    }

    // ---- chomp, chop, strip

    public IRubyObject chomp(IRubyObject[] args) {
        // Works on a copy; chomp! may answer nil, but the copy is returned in either case.
        RubyString result = derived(value);
        result.chomp_bang(args);
        return result;
    }

    /** chomp!(separator = $/): nil separator does nothing, "" removes all trailing newlines, "\n" also \r\n and \r. */
    public IRubyObject chomp_bang(IRubyObject[] args) {
        // The nil check comes before the empty check, so chomp!(nil) answers nil even for a
        // non-empty string.
        IRubyObject rs = args.length == 0 ? runtime.getGlobalVariables().get("$/") : args[0];
        if (rs.isNil()) return runtime.getNil();
        int len = value.length();
        if (len == 0) return runtime.getNil();
        String sep = rs.convertToString().toString();
        int end = len;
        if (sep.isEmpty()) {
            // Paragraph mode: each trailing newline is removed together with a '\r' just before
            // it, so "abc\r\n\n" becomes "abc".
            while (end > 0 && value.charAt(end - 1) == '\n') {
                end--;
                if (end > 0 && value.charAt(end - 1) == '\r') end--;
            }
        } else if (sep.equals("\n")) {
            // With "\n" a trailing "\r\n", "\n" or lone "\r" is removed once, so "abc\r" becomes
            // "abc".
            if (value.charAt(len - 1) == '\n') {
                end--;
                if (end > 0 && value.charAt(end - 1) == '\r') end--;
            } else if (value.charAt(len - 1) == '\r') {
                end--;
            }
        } else if (len >= sep.length() && value.substring(len - sep.length()).equals(sep)) {
            end = len - sep.length();
        }
        // The frozen check runs only after deciding to cut, so chomp! on a frozen string that has
        // nothing to remove answers nil instead of raising.
        if (end == len) return runtime.getNil();
        modify();
        value.setLength(end);
        return this;
    }

    public IRubyObject chop() {
        RubyString result = derived(value);
        result.chop_bang();
        return result;
    }

    public IRubyObject chop_bang() {
        int len = value.length();
        // An empty string answers nil before the frozen check is reached.
        if (len == 0) return runtime.getNil();
        modify();
        int end = len - 1;
        // A final "\r\n" counts as one unit, so "a\r\n" becomes "a"; any other last char is
        // removed alone.
        if (value.charAt(end) == '\n' && end > 0 && value.charAt(end - 1) == '\r') end--;
        value.setLength(end);
        return this;
    }

    public IRubyObject lstrip() {
        RubyString result = derived(value);
        result.lstrip_bang();
        return result;
    }

    public IRubyObject lstrip_bang() {
        // modify runs before scanning, so a frozen string raises even when there is no white space
        // to remove.
        modify();
        int i = 0;
        while (i < value.length() && isSpace(value.charAt(i))) i++;
        if (i == 0) return runtime.getNil();
        value.delete(0, i);
        return this;
    }

    public IRubyObject rstrip() {
        RubyString result = derived(value);
        result.rstrip_bang();
        return result;
    }

    public IRubyObject rstrip_bang() {
        modify();
        int end = value.length();
        while (end > 0 && (value.charAt(end - 1) == '\0' || isSpace(value.charAt(end - 1)))) end--;
        if (end == value.length()) return runtime.getNil();
        value.setLength(end);
        return this;
    }

    public IRubyObject strip() {
        RubyString result = derived(value);
        result.strip_bang();
        return result;
    }

    public IRubyObject strip_bang() {
        // Both sides are stripped before the answers are combined; a short-circuit would skip
        // rstrip! whenever lstrip! changed something.
        boolean left = !lstrip_bang().isNil();
        boolean right = !rstrip_bang().isNil();
        return left || right ? this : runtime.getNil();
    }

    // ---- tr, delete, squeeze, count

    /** Walks a tr-style character set: ranges `a-z`, backslash escapes, reversed ranges skipped. */
    private static final class TrSet {
        private final String s;
        private int p;
        private boolean gen;
        int now;
        private int max;

        TrSet(String s, int start) {
            this.s = s;
            this.p = start;
        }

        /**
         * Answers the set's chars in order and -1 once the spec is used up. For "a-c" the first
         * call starts the range and answers 'a', later calls answer 'b' and then 'c'. A '-' at
         * either end is literal, and a backslash makes the next char literal unless the backslash
         * is the last char.
         */
        int next() {
            int end = s.length();
            for (;;) {
                if (!gen) {
                    if (p == end) return -1;
                    if (p < end - 1 && s.charAt(p) == '\\') p++;
                    now = s.charAt(p++);
                    if (p < end - 1 && s.charAt(p) == '-') {
                        p++;
                        if (p < end) {
                            // A reversed range such as "c-a" contributes nothing; the loop moves
                            // past its end char and continues.
                            if (now > s.charAt(p)) {
                                p++;
                                continue;
                            }
                            gen = true;
                            max = s.charAt(p++);
                        }
                    }
                    return now;
                } else if (++now < max) {
                    return now;
                } else {
                    gen = false;
                    return max;
                }
            }
        }
    }

    /** Intersects table with the set spec (`^` at the start of a longer spec negates it). */
    private static void setupTable(String spec, boolean[] table, boolean init) {
        // A lone "^" is a literal caret, because negation needs a longer spec.
        boolean negate = spec.length() > 1 && spec.charAt(0) == '^';
        TrSet set = new TrSet(spec, negate ? 1 : 0);
        if (init) java.util.Arrays.fill(table, true);
        // buf starts as the negation flag for every byte, and each listed char flips to the
        // opposite, so "^aeiou" marks everything except vowels.
        boolean[] buf = new boolean[256];
        java.util.Arrays.fill(buf, negate);
        int c;
        while ((c = set.next()) >= 0) buf[c & 0xff] = !negate;
        // ANDing each spec into table intersects them: count("a-z", "^aeiou") counts lower-case
        // consonants.
        for (int i = 0; i < 256; i++) table[i] = table[i] && buf[i];
    }

    private static boolean[] tableOf(IRubyObject[] args) {
        // Only the first spec resets the table to all true; with no specs at all every entry stays
        // false.
        boolean[] table = new boolean[256];
        for (int i = 0; i < args.length; i++) setupTable(args[i].convertToString().toString(), table, i == 0);
        return table;
    }

    public IRubyObject count(IRubyObject[] args) {
        boolean[] table = tableOf(args);
        int count = 0;
        // Each char is masked to 0 to 255 before the table lookup.
        for (int i = 0; i < value.length(); i++) if (table[value.charAt(i) & 0xff]) count++;
        return runtime.newFixnum(count);
    }

    public IRubyObject delete(IRubyObject[] args) {
        RubyString result = derived(value);
        result.delete_bang(args);
        return result;
    }

    public IRubyObject delete_bang(IRubyObject[] args) {
        // The specs are converted before the frozen check, so a bad argument raises its own error
        // first.
        boolean[] table = tableOf(args);
        modify();
        StringBuilder result = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!table[c & 0xff]) result.append(c);
        }
        if (result.length() == value.length()) return runtime.getNil();
        // A new builder is installed instead of editing in place; a surrounding yield loop sees
        // the swap through modifyCheck.
        value = result;
        return this;
    }

    public IRubyObject squeeze(IRubyObject[] args) {
        RubyString result = derived(value);
        result.squeeze_bang(args);
        return result;
    }

    public IRubyObject squeeze_bang(IRubyObject[] args) {
        boolean[] table;
        // With no arguments every byte may be squeezed; with arguments only bytes present in every
        // spec can be.
        if (args.length == 0) {
            table = new boolean[256];
            java.util.Arrays.fill(table, true);
        } else {
            table = tableOf(args);
        }
        modify();
        StringBuilder result = new StringBuilder(value.length());
        int last = -1;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // last tracks the previous kept char whatever its table entry, so
            // "aaabbb".squeeze("a") gives "abbb".
            if (c == last && table[c & 0xff]) continue;
            result.append(c);
            last = c;
        }
        if (result.length() == value.length()) return runtime.getNil();
        value = result;
        return this;
    }

    public IRubyObject tr(IRubyObject arg, IRubyObject arg1) {
        RubyString result = derived(value);
        result.translate(arg, arg1, false);
        return result;
    }

    public IRubyObject tr_bang(IRubyObject arg, IRubyObject arg1) {
        return translate(arg, arg1, false);
    }

    public IRubyObject tr_s(IRubyObject arg, IRubyObject arg1) {
        RubyString result = derived(value);
        result.translate(arg, arg1, true);
        return result;
    }

    public IRubyObject tr_s_bang(IRubyObject arg, IRubyObject arg1) {
        return translate(arg, arg1, true);
    }

    /** tr! and tr_s!: maps the characters of from to those of to (the last one repeats). */
    private IRubyObject translate(IRubyObject fromArg, IRubyObject toArg, boolean squeeze) {
        String from = fromArg.convertToString().toString();
        String to = toArg.convertToString().toString();
        // An empty receiver answers nil before the frozen check, and an empty replacement makes
        // tr! behave like delete!.
        if (value.length() == 0) return runtime.getNil();
        if (to.isEmpty()) return delete_bang(new IRubyObject[] { fromArg });
        boolean negate = from.length() >= 2 && from.charAt(0) == '^';
        TrSet src = new TrSet(from, negate ? 1 : 0);
        TrSet repl = new TrSet(to, 0);
        int[] trans = new int[256];
        int c;
        // Negated mode maps every byte outside from to the last char of to: "hello".tr("^l", "*")
        // gives "**ll*".
        if (negate) {
            java.util.Arrays.fill(trans, 1);
            while ((c = src.next()) >= 0) trans[c & 0xff] = -1;
            // Drains the replacement set so that repl.now ends up holding its final char.
            while (repl.next() >= 0) {
                // find the last replacement character
            }
            for (int i = 0; i < 256; i++) if (trans[i] >= 0) trans[i] = repl.now;
        } else {
            java.util.Arrays.fill(trans, -1);
            while ((c = src.next()) >= 0) {
                // Pairs source chars with replacement chars in order; once to runs out, the last
                // one repeats, so "abc".tr("a-c", "x") gives "xxx".
                int r = repl.next();
                if (r == -1) r = repl.now;
                trans[c & 0xff] = r;
            }
        }
        modify();
        boolean changed = false;
        StringBuilder result = new StringBuilder(value.length());
        int last = -1;
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            int t = trans[ch & 0xff];
            if (t >= 0) {
                // tr_s collapses runs of chars that translate to the same result:
                // "aabb".tr_s("ab", "x") gives "x". An untranslated char resets last and ends the
                // run.
                if (squeeze) {
                    if (last == t) {
                        changed = true;
                        continue;
                    }
                    last = t;
                }
                // A translation to the same char does not count as a change, so "a".tr("a", "a")
                // answers nil.
                if (t != ch) changed = true;
                result.append((char) t);
            } else {
                last = -1;
                result.append(ch);
            }
        }
        if (!changed) return runtime.getNil();
        value = result;
        return this;
    }

    // ---- indexing

    public IRubyObject include_p(IRubyObject arg) {
        if (arg instanceof RubyFixnum) {
            long c = ((RubyFixnum) arg).getLongValue();
            // A Fixnum argument is compared as a char code: "abc".include?(98) is true.
            for (int i = 0; i < value.length(); i++) if (value.charAt(i) == c) return runtime.getTrue();
            return runtime.getFalse();
        }
        return runtime.newBoolean(value.indexOf(arg.convertToString().toString()) >= 0);
    }

    public IRubyObject index(IRubyObject[] args) {
        IRubyObject sub = args[0];
        int len = value.length();
        long pos = args.length == 2 ? RubyNumeric.num2long(args[1]) : 0;
        // A negative start counts from the end, so -1 on "abc" starts at 2. One still negative
        // after adjustment answers nil, and also clears $~ when searching with a regexp.
        if (pos < 0) {
            pos += len;
            if (pos < 0) {
                if (sub instanceof RubyRegexp) context().setBackRef(runtime.getNil());
                return runtime.getNil();
            }
        }
        if (sub instanceof RubyRegexp) {
            // A regexp start past the end answers nil and clears $~; a start equal to the length
            // is still searched, because a pattern can match empty there.
            if (pos > len) {
                context().setBackRef(runtime.getNil());
                return runtime.getNil();
            }
            RubyMatchData match = ((RubyRegexp) sub).search(context(), this, (int) pos);
            return match == null ? runtime.getNil() : runtime.newFixnum(match.begin(0));
        }
        if (sub instanceof RubyFixnum) {
            long c = ((RubyFixnum) sub).getLongValue();
            for (long i = pos; i < len; i++) if (value.charAt((int) i) == c) return runtime.newFixnum(i);
            return runtime.getNil();
        }
        // Types without to_str are rejected here with a TypeError naming their class, before any
        // conversion is tried.
        if (!(sub instanceof RubyString) && !sub.respondsTo("to_str")) {
            throw runtime.newTypeError("type mismatch: " + sub.getType().getNameOrAnonymous() + " given");
        }
        String text = sub.convertToString().toString();
        if (pos > len) return runtime.getNil();
        int found = value.indexOf(text, (int) pos);
        return found < 0 ? runtime.getNil() : runtime.newFixnum(found);
    }

    public IRubyObject rindex(IRubyObject[] args) {
        IRubyObject sub = args[0];
        int len = value.length();
        // The search starts from the end by default. An explicit start is counted from the end
        // when negative and capped at the length.
        long pos = len;
        if (args.length == 2) {
            pos = RubyNumeric.num2long(args[1]);
            if (pos < 0) {
                pos += len;
                if (pos < 0) {
                    if (sub instanceof RubyRegexp) context().setBackRef(runtime.getNil());
                    return runtime.getNil();
                }
            }
            if (pos > len) pos = len;
        }
        if (sub instanceof RubyRegexp) {
            // The back reference is always set, to the match or to nil.
            RubyMatchData match = ((RubyRegexp) sub).searchBackward(value.toString(), (int) pos);
            context().setBackRef(match == null ? runtime.getNil() : match);
            return match == null ? runtime.getNil() : runtime.newFixnum(match.begin(0));
        }
        if (sub instanceof RubyFixnum) {
            long c = ((RubyFixnum) sub).getLongValue();
            // A Fixnum search begins no later than the last char, since the default start equals
            // the length.
            for (long i = Math.min(pos, len - 1); i >= 0; i--) if (value.charAt((int) i) == c) return runtime.newFixnum(i);
            return runtime.getNil();
        }
        if (!(sub instanceof RubyString) && !sub.respondsTo("to_str")) {
            throw runtime.newTypeError("type mismatch: " + sub.getType().getNameOrAnonymous() + " given");
        }
        String text = sub.convertToString().toString();
        if (len < text.length()) return runtime.getNil();
        // The start is pulled back so the substring could fit there: "abcabc".rindex("bc") starts
        // at 4 and finds 4.
        if (len - pos < text.length()) pos = len - text.length();
        int found = value.lastIndexOf(text, (int) pos);
        return found < 0 ? runtime.getNil() : runtime.newFixnum(found);
    }

    /** Ruby's substring rule: nil for a negative length or a start past the end. */
    private IRubyObject substr(long beg, long len) {
        int length = value.length();
        // A start equal to the length is allowed and gives "", so "hello"[5, 1] is "" while
        // "hello"[6, 1] is nil.
        if (len < 0 || beg > length) return runtime.getNil();
        // A negative start counts from the end: "hello"[-3, 2] starts at 2 and gives "ll".
        if (beg < 0) {
            beg += length;
            if (beg < 0) return runtime.getNil();
        }
        if (beg + len > length) len = length - beg;
        if (len < 0) len = 0;
        return derived(value.substring((int) beg, (int) (beg + len)));
    }

    private IRubyObject charAt(long index) {
        int len = value.length();
        if (index < 0) index += len;
        // Answers the byte as a Fixnum, following Ruby 1.8: "a"[0] is 97.
        if (index < 0 || index >= len) return runtime.getNil();
        return runtime.newFixnum(value.charAt((int) index));
    }

    /** Ruby's range to (begin, length) for this string; null (err false) or RangeError (err true) when out of range. */
    private long[] rangeBegLen(RubyRange range, boolean err) {
        // The answer is a two-element array holding start and length. For "hello" and 1..-2, end
        // -2 becomes 3, inclusion makes it 4, and the length is 3, giving "ell"; 1...-2 gives
        // length 2.
        long len = value.length();
        long b = RubyNumeric.num2long(range.getBegin());
        long e = RubyNumeric.num2long(range.getEnd());
        long beg = b, end = e;
        boolean out = false;
        if (beg < 0) {
            beg += len;
            if (beg < 0) out = true;
        }
        if (!out && beg > len) out = true;
        if (out) {
            // The error message is built from the range's original bounds, not the adjusted ones.
            if (err) throw runtime.newRangeError(b + ".." + (range.isExclusive() ? "." : "") + e + " out of range");
            return null;
        }
        if (end > len) end = len;
        if (end < 0) end += len;
        // An inclusive range takes one more char, capped at the length again afterwards.
        if (!range.isExclusive()) end++;
        if (end > len) end = len;
        long length = end - beg;
        if (length < 0) length = 0;
        return new long[] { beg, length };
    }

    /** [] / slice: every Ruby 1.8 index form. */
    public IRubyObject op_aref(IRubyObject[] args) {
        if (args.length == 2) {
            if (args[0] instanceof RubyRegexp) {
                RubyMatchData match = ((RubyRegexp) args[0]).search(context(), this, 0);
                if (match == null) return runtime.getNil();
                IRubyObject group = nthGroup(match, RubyNumeric.num2long(args[1]));
                return group.isNil() ? group : derived(group.toString());
            }
            return substr(RubyNumeric.num2long(args[0]), RubyNumeric.num2long(args[1]));
        }
        IRubyObject index = args[0];
        if (index instanceof RubyFixnum) return charAt(((RubyFixnum) index).getLongValue());
        if (index instanceof RubyRegexp) {
            RubyMatchData match = ((RubyRegexp) index).search(context(), this, 0);
            return match == null ? runtime.getNil() : derived(match.group(0).toString());
        }
        if (index instanceof RubyString) {
            // A String index answers a new plain String copy of the argument when it occurs in the
            // receiver, and nil otherwise.
            return value.indexOf(index.toString()) >= 0 ? runtime.newString(index.toString()) : runtime.getNil();
        }
        if (index instanceof RubyRange) {
            long[] range = rangeBegLen((RubyRange) index, false);
            return range == null ? runtime.getNil() : substr(range[0], range[1]);
        }
        // Any other object is taken as a numeric index through num2long.
        return charAt(RubyNumeric.num2long(index));
    }

    private static IRubyObject nthGroup(RubyMatchData match, long nth) {
        // groupCount includes group 0, the whole match, as scan's test for exactly one group
        // shows.
        int count = match.groupCount();
        if (nth >= count) return match.getRuntime().getNil();
        // Negative numbers count back from the last group but never reach group 0: with groups 0
        // to 2, -1 gives 2, -2 gives 1 and -3 gives nil.
        if (nth < 0) {
            nth += count;
            if (nth <= 0) return match.getRuntime().getNil();
        }
        return match.group((int) nth);
    }

    /** Replaces len chars at beg with val (rb_str_splice): IndexError when beg is outside the string. */
    private void splice(long beg, long len, IRubyObject val) {
        if (len < 0) throw runtime.newIndexError("negative length " + len);
        // The replacement is converted before the bounds are checked, so a conversion error takes
        // precedence.
        RubyString replacement = val.convertToString();
        int length = value.length();
        // A start equal to the length is allowed and appends. A negative start counts from the
        // end, and len is clamped: splice(-2, 5, "X") on "hello" gives "helX".
        if (length < beg) throw runtime.newIndexError("index " + beg + " out of string");
        long start = beg;
        if (start < 0) {
            if (-start > length) throw runtime.newIndexError("index " + beg + " out of string");
            start += length;
        }
        if (length < start + len) len = length - start;
        modify();
        value.replace((int) start, (int) (start + len), replacement.toString());
        if (replacement.isTaint()) setTaint(true);
    }

    private void subpatSet(RubyRegexp regexp, long nth, IRubyObject val) {
        RubyMatchData match = regexp.search(context(), this, 0);
        if (match == null) throw runtime.newIndexError("regexp not matched");
        int count = match.groupCount();
        // As in nthGroup, a negative group number may not reach group 0, and a group that took no
        // part in the match raises.
        if (nth >= count) throw runtime.newIndexError("index " + nth + " out of regexp");
        if (nth < 0) {
            if (-nth >= count) throw runtime.newIndexError("index " + nth + " out of regexp");
            nth += count;
        }
        int start = match.begin((int) nth);
        if (start == -1) throw runtime.newIndexError("regexp group " + nth + " not matched");
        splice(start, match.end((int) nth) - start, val);
    }

    /** []=: every Ruby 1.8 index form. */
    public IRubyObject op_aset(IRubyObject[] args) {
        if (args.length == 3) {
            if (args[0] instanceof RubyRegexp) {
                subpatSet((RubyRegexp) args[0], RubyNumeric.num2long(args[1]), args[2]);
            } else {
                splice(RubyNumeric.num2long(args[0]), RubyNumeric.num2long(args[1]), args[2]);
            }
            // Assignment answers the assigned value, not the receiver.
            return args[2];
        }
        IRubyObject index = args[0];
        IRubyObject val = args[1];
        if (index instanceof RubyRegexp) {
            subpatSet((RubyRegexp) index, 0, val);
            return val;
        }
        if (index instanceof RubyString) {
            int beg = value.indexOf(index.toString());
            if (beg < 0) throw runtime.newIndexError("string not matched");
            splice(beg, index.toString().length(), val);
            return val;
        }
        if (index instanceof RubyRange) {
            // Unlike [], an out-of-range Range raises RangeError here instead of answering nil.
            long[] range = rangeBegLen((RubyRange) index, true);
            splice(range[0], range[1], val);
            return val;
        }
        long idx = RubyNumeric.num2long(index);
        int len = value.length();
        // For a length of 3 the valid indexes are -3 to 2; anything else raises IndexError.
        if (idx >= len || idx < -len) throw runtime.newIndexError("index " + idx + " out of string");
        if (idx < 0) idx += len;
        if (val instanceof RubyFixnum) {
            modify();
            // A Fixnum value stores only its low 8 bits: s[0] = 321 stores 65, "A".
            value.setCharAt((int) idx, (char) (((RubyFixnum) val).getLongValue() & 0xff));
        } else {
            splice(idx, 1, val);
        }
        return val;
    }

    public IRubyObject slice_bang(IRubyObject[] args) {
        // Reads the part with [] first, then deletes it by assigning "" with the same index
        // arguments; nothing changes when the read answers nil.
        IRubyObject result = op_aref(args);
        if (!result.isNil()) {
            IRubyObject[] setArgs = new IRubyObject[args.length + 1];
            System.arraycopy(args, 0, setArgs, 0, args.length);
            setArgs[args.length] = runtime.newString("");
            op_aset(setArgs);
        }
        return result;
    }

    public IRubyObject insert(IRubyObject arg, IRubyObject arg1) {
        long pos = RubyNumeric.num2long(arg);
        // -1 appends. Other negative positions move one to the right so the text goes after the
        // indexed char: "abc".insert(-2, "X") splices at -1 and gives "abXc".
        if (pos == -1) return concat(arg1.convertToString());
        if (pos < 0) pos++;
        splice(pos, 0, arg1);
        return this;
    }

    // ---- regexps

    public IRubyObject op_match(IRubyObject other) {
        // String =~ String is rejected; a Regexp matches itself against the receiver, and any
        // other object is asked other =~ self.
        if (other instanceof RubyString) throw runtime.newTypeError("type mismatch: String given");
        if (other instanceof RubyRegexp) return ((RubyRegexp) other).op_match(this);
        return other.callMethod(context(), "=~", this);
    }

    public IRubyObject op_match2() {
        // The receiver's text is compiled as a regexp with options 0, and that regexp's ~ is used.
        return RubyRegexp.newRegexp(runtime, value.toString(), 0).op_match2();
    }

    public IRubyObject match(IRubyObject arg) {
        // Calls match on the converted pattern at the Ruby level, so a redefined Regexp#match is
        // honored.
        return RubyRegexp.getPattern(runtime, arg, false).callMethod(context(), "match", this);
    }

    /** Expands the replacement of sub/gsub: \0-\9 and \& groups, \` \' around the match, \+ the last group, \\ a backslash. */
    private static void expandReplacement(StringBuilder out, String repl, RubyMatchData match) {
        int n = repl.length();
        String text = match.getText();
        for (int i = 0; i < n; i++) {
            char c = repl.charAt(i);
            // Ordinary chars, and a backslash that ends the replacement, are copied as they are.
            if (c != '\\' || i + 1 == n) {
                out.append(c);
                continue;
            }
            char d = repl.charAt(++i);
            int group = -1;
            switch (d) {
                case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7': case '8': case '9':
                    group = d - '0';
                    break;
                case '&':
                    group = 0;
                    break;
                case '`':
                    // \` inserts the text before the match and \' the text after it, both taken
                    // from the matched string.
                    out.append(text, 0, match.begin(0));
                    continue;
                case '\'':
                    out.append(text, match.end(0), text.length());
                    continue;
                case '+':
                    // \+ picks the highest-numbered group that took part in the match; when no
                    // capture group matched, it adds nothing.
                    group = match.groupCount() - 1;
                    while (group > 0 && match.begin(group) < 0) group--;
                    if (group == 0) continue;
                    break;
                case '\\':
                    out.append('\\');
                    continue;
                default:
                    // An unknown escape such as \x is kept as a backslash followed by x.
                    out.append('\\').append(d);
                    continue;
            }
            // A group number beyond the pattern's groups, or a group that did not match, adds
            // nothing: "<\1>" with group 1 matching "b" gives "<b>".
            if (group < match.groupCount() && match.begin(group) >= 0) {
                out.append(text, match.begin(group), match.end(group));
            }
        }
    }

    /** The text after sub (global false) or gsub; null when the pattern does not match. Sets $~. */
    private StringBuilder substitute(IRubyObject[] args, Block block, boolean global, boolean[] tainted) {
        // Taint of the replacement or block values is reported through tainted[0], because the
        // return value is already the text.
        ThreadContext context = context();
        String repl = null;
        if (args.length == 1) {
            if (!block.isGiven()) throw runtime.newArgumentError("wrong number of arguments (1 for 2)");
        } else {
            RubyString replacement = args[1].convertToString();
            repl = replacement.toString();
            if (replacement.isTaint()) tainted[0] = true;
        }
        RubyRegexp pattern = RubyRegexp.getPattern(runtime, args[0], true);
        // The buffer and its text are captured before matching, so the loop works on a stable
        // snapshot and modifyCheck can spot edits made by the block.
        StringBuilder buffer = value;
        String str = value.toString();
        RubyMatchData match = pattern.search(context, this, 0);
        if (match == null) return null;
        StringBuilder out = new StringBuilder(str.length());
        int copied = 0;
        RubyMatchData last = match;
        while (match != null) {
            last = match;
            int beg = match.begin(0), end = match.end(0);
            out.append(str, copied, beg);
            if (repl != null) {
                expandReplacement(out, repl, match);
            } else {
                // $~ is set before each yield so the block sees the current match.
                context.setBackRef(match);
                IRubyObject result = block.yield(context, match.group(0));
                modifyCheck(buffer, str.length());
                // The block's value is turned into a string by asString before it is appended.
                RubyString text = result.asString();
                if (text.isTaint()) tainted[0] = true;
                out.append(text.value);
            }
            copied = end;
            if (!global) break;
            int offset = end;
            if (beg == end) {
                if (str.length() <= end) break;
                out.append(str.charAt(end));
                offset = end + 1;
                copied = offset;
            }
            if (offset > str.length()) break;
            match = pattern.searchFrom(str, offset);
        }
        // Text after the last match is copied, and $~ is left at the last match.
        if (copied < str.length()) out.append(str, copied, str.length());
        context.setBackRef(last);
        return out;
    }

    public IRubyObject sub(IRubyObject[] args, Block block) {
        return substituted(args, block, false);
    }

    public IRubyObject sub_bang(IRubyObject[] args, Block block) {
        boolean[] tainted = new boolean[1];
        StringBuilder result = substitute(args, block, false, tainted);
        // No match answers nil without changing anything. On a match, replaceValue runs the frozen
        // check only after any block has been called.
        if (result == null) return runtime.getNil();
        replaceValue(result);
        if (tainted[0]) setTaint(true);
        return this;
    }

    public IRubyObject gsub(IRubyObject[] args, Block block) {
        return substituted(args, block, true);
    }

    /** sub and gsub: a new string, matched on this one (so that a block changing it is noticed). */
    private RubyString substituted(IRubyObject[] args, Block block, boolean global) {
        boolean[] tainted = new boolean[1];
        StringBuilder text = substitute(args, block, global, tainted);
        // Without a match the answer is a plain copy and replacement taint is ignored; with one,
        // taint from the replacement or block values carries over.
        RubyString result = derived(text == null ? value : text);
        if (tainted[0] && text != null) result.setTaint(true);
        return result;
    }

    public IRubyObject gsub_bang(IRubyObject[] args, Block block) {
        boolean[] tainted = new boolean[1];
        StringBuilder result = substitute(args, block, true, tainted);
        if (result == null) return runtime.getNil();
        replaceValue(result);
        if (tainted[0]) setTaint(true);
        return this;
    }

    /** scan: every match (its groups when the pattern has any), yielded or collected; $~ follows. */
    public IRubyObject scan(IRubyObject arg, Block block) {
        ThreadContext context = context();
        RubyRegexp pattern = RubyRegexp.getPattern(runtime, arg, true);
        StringBuilder buffer = value;
        String str = value.toString();
        List<IRubyObject> result = new ArrayList<IRubyObject>();
        RubyMatchData last = null;
        int start = 0;
        // Empty matches advance by one so the loop always progresses: "ab".scan(//) finds "" at 0,
        // 1 and 2.
        while (start <= str.length()) {
            RubyMatchData match = pattern.searchFrom(str, start);
            if (match == null) break;
            last = match;
            int beg = match.begin(0), end = match.end(0);
            start = beg == end ? end + 1 : end;
            IRubyObject item;
            // With no capture groups each item is the whole match; otherwise it is an array of the
            // groups, with nil for a group that did not match.
            if (match.groupCount() == 1) {
                item = derived(match.group(0).toString());
            } else {
                List<IRubyObject> groups = new ArrayList<IRubyObject>();
                for (int i = 1; i < match.groupCount(); i++) {
                    IRubyObject group = match.group(i);
                    groups.add(group.isNil() ? group : derived(group.toString()));
                }
                item = runtime.newArray(groups);
            }
            if (block.isGiven()) {
                context.setBackRef(match);
                block.yield(context, item);
                modifyCheck(buffer, str.length());
            } else {
                result.add(item);
            }
        }
        // $~ ends as the last match or nil; with a block the receiver is answered, otherwise the
        // collected array.
        context.setBackRef(last == null ? runtime.getNil() : last);
        return block.isGiven() ? this : runtime.newArray(result);
    }

    /** split(pattern = $;, limit = 0): awk-style for nil or " ", by one character, or by regexp with captures. */
    public IRubyObject split(IRubyObject[] args) {
        String str = value.toString();
        int len = str.length();
        IRubyObject spat = args.length > 0 ? args[0] : runtime.getNil();
        boolean limited = false;
        int lim = 0;
        int count = 1;
        // lim 1 answers the whole string in one element, or no elements when empty. A positive lim
        // caps the number of pieces, a negative one keeps trailing empty pieces, and 0 drops them.
        if (args.length == 2) {
            lim = RubyNumeric.num2int(args[1]);
            if (lim <= 0) {
                limited = false;
            } else {
                if (lim == 1) {
                    if (len == 0) return runtime.newArray();
                    return runtime.newArray(derived(str));
                }
                limited = true;
            }
        }
        if (spat.isNil()) spat = runtime.getGlobalVariables().get("$;");
        List<IRubyObject> result = new ArrayList<IRubyObject>();
        int beg = 0;
        // Awk mode skips leading white space and treats any run of it as one separator: " a  b
        // ".split gives ["a", "b"]. With limit 2, " a b c" gives ["a", "b c"], because the scan
        // stops at the start of the second field.
        if (spat.isNil() || (spat instanceof RubyString && spat.toString().equals(" "))) {
            boolean skip = true;
            int end = 0;
            int i = 0;
            while (i < len) {
                char c = str.charAt(i++);
                if (skip) {
                    if (isSpace(c)) {
                        beg = i;
                    } else {
                        end = i;
                        skip = false;
                        if (limited && lim <= count) break;
                    }
                } else if (isSpace(c)) {
                    result.add(derived(str.substring(beg, end)));
                    skip = true;
                    beg = i;
                    if (limited) count++;
                } else {
                    end = i;
                }
            }
        } else if (spat instanceof RubyString && ((RubyString) spat).strLength() == 1) {
            char sep = spat.toString().charAt(0);
            int i = 0;
            while (i < len) {
                // Splitting by one char keeps empty pieces between separators: "a,b,,".split(",")
                // collects "a", "b" and "", and the final trimming leaves ["a", "b"].
                if (str.charAt(i++) == sep) {
                    result.add(derived(str.substring(beg, i - 1)));
                    beg = i;
                    if (limited && lim <= ++count) break;
                }
            }
        } else {
            RubyRegexp pattern = RubyRegexp.getPattern(runtime, spat, true);
            int start = 0;
            boolean lastNull = false;
            RubyMatchData match;
            IRubyObject lastSearch = runtime.getNil();
            while ((match = pattern.searchFrom(str, start)) != null) {
                lastSearch = match;
                int end = match.begin(0);
                // An empty match at the current start is first skipped by moving start one char
                // on. On the next empty match, one char from beg is emitted, so splitting "abc" by
                // // answers its single chars.
                if (start == end && match.begin(0) == match.end(0)) {
                    if (len == 0) {
                        result.add(derived(""));
                        break;
                    } else if (lastNull) {
                        result.add(derived(str.substring(beg, beg + 1)));
                        beg = start;
                    } else {
                        start += 1;
                        lastNull = true;
                        continue;
                    }
                } else {
                    result.add(derived(str.substring(beg, end)));
                    beg = start = match.end(0);
                }
                lastNull = false;
                // Captured groups are inserted after each piece; groups that did not match are
                // left out.
                for (int idx = 1; idx < match.groupCount(); idx++) {
                    if (match.begin(idx) < 0) continue;
                    result.add(derived(str.substring(match.begin(idx), match.end(idx))));
                }
                if (limited && lim <= ++count) break;
                // After a piece is added the back reference is reset, so after a normal finish $~
                // is nil; it stays a match only when the limit or an empty input ends the loop.
                lastSearch = runtime.getNil();
            }
            context().setBackRef(lastSearch);
        }
        // The remaining text becomes the final piece when a limit is in force, when text is left,
        // or when lim is negative; "" is added when nothing is left.
        if (len > 0 && (limited || len > beg || lim < 0)) {
            result.add(derived(len == beg ? "" : str.substring(beg)));
        }
        if (!limited && lim == 0) {
            while (!result.isEmpty() && ((RubyString) result.get(result.size() - 1)).strLength() == 0) {
                result.remove(result.size() - 1);
            }
        }
        return runtime.newArray(result);
    }

    // ---- iteration

    public IRubyObject each_byte(Block block) {
        ThreadContext context = context();
        // The length is read on every step and the block's edits are not checked, so a block that
        // changes the string changes how far the loop goes.
        for (int i = 0; i < value.length(); i++) block.yield(context, runtime.newFixnum(value.charAt(i) & 0xff));
        return this;
    }

    /** each_line / each(separator = $/): lines ending with separator; "" splits paragraphs. */
    public IRubyObject each_line(IRubyObject[] args, Block block) {
        ThreadContext context = context();
        IRubyObject rs = args.length == 0 ? runtime.getGlobalVariables().get("$/") : args[0];
        // A nil separator yields the whole receiver itself once.
        if (rs.isNil()) {
            block.yield(context, this);
            return this;
        }
        String sep = rs.convertToString().toString();
        StringBuilder buffer = value;
        String str = value.toString();
        int len = str.length();
        int s = 0;
        // Paragraph mode: a piece ends only after a run of two or more newlines, and the run stays
        // with it. "a\nb\n\nc" yields "a\nb\n\n", then "c".
        if (sep.isEmpty()) {
            for (int p = 0; p < len; p++) {
                if (str.charAt(p) == '\n') {
                    p++;
                    if (p >= len || str.charAt(p) != '\n') continue;
                    while (p < len && str.charAt(p) == '\n') p++;
                }
                if (p > 0 && str.charAt(p - 1) == '\n') {
                    block.yield(context, derived(str.substring(s, p)));
                    modifyCheck(buffer, len);
                    s = p;
                }
            }
        } else {
            int found;
            // Each yielded line keeps its separator: "a\nb" yields "a\n", then "b". Lines come
            // from the snapshot, and modifyCheck runs after each yield.
            while (s < len && (found = str.indexOf(sep, s)) >= 0) {
                int end = found + sep.length();
                block.yield(context, derived(str.substring(s, end)));
                modifyCheck(buffer, len);
                s = end;
            }
        }
        // A last piece without a separator is yielded too.
        if (s < len) block.yield(context, derived(str.substring(s)));
        return this;
    }

    /** upto(last): yields each successor from self to last (stopping when the length passes last's). */
    public IRubyObject upto(IRubyObject arg, Block block) {
        ThreadContext context = context();
        // Each value is yielded to the block; the receiver is answered whatever the block does.
        upto(context, arg.convertToString(), false, value -> block.yield(context, value));
        return this;
    }

    /**
     * rb_str_upto, shared by String#upto and Range#each: visits self and each successor through
     * last (before last when exclusive), stopping when a successor is empty or longer than last.
     */
    void upto(ThreadContext context, RubyString last, boolean exclusive, Consumer<IRubyObject> visitor) {
        // Nothing is visited when self sorts after last, or equals last in exclusive mode.
        // "9".upto("10") visits nothing, because '9' sorts after '1'.
        int n = compare(value, last.value);
        if (n > 0 || (exclusive && n == 0)) return;
        // last.succ serves as a stop value, in case the sequence steps over last without ever
        // equaling it.
        IRubyObject afterEnd = last.callMethod(context, "succ");
        RubyString current = this;
        while (!current.op_equal(afterEnd).isTrue()) {
            visitor.accept(current);
            if (!exclusive && current.op_equal(last).isTrue()) break;
            current = current.callMethod(context, "succ").convertToString();
            if (exclusive && current.op_equal(last).isTrue()) break;
            // Stops when a successor grows longer than last, or becomes empty: "az".upto("b")
            // visits "az", then its successor "ba" is too long.
            if (current.strLength() > last.strLength() || current.strLength() == 0) break;
        }
    }

    // ---- succ

    public IRubyObject succ() {
        RubyString result = derived(value);
        result.succ_bang();
        return result;
    }

    public IRubyObject succ_bang() {
        modify();
        // An empty string stays empty and answers itself, not nil.
        int len = value.length();
        if (len == 0) return this;
        int c = -1;
        int n = 0;
        int s = len - 1;
        // Works from the right on letters and digits only, skipping other chars. A 9, z or Z wraps
        // and carries to the next alphanumeric on its left; n remembers where the leftmost carry
        // happened. "1.9" becomes "2.0".
        while (s >= 0) {
            char ch = value.charAt(s);
            if (isAlnum(ch)) {
                int carry;
                if (ch == '9') { value.setCharAt(s, '0'); carry = '1'; }
                else if (ch == 'z') { value.setCharAt(s, 'a'); carry = 'a'; }
                else if (ch == 'Z') { value.setCharAt(s, 'A'); carry = 'A'; }
                else { value.setCharAt(s, (char) (ch + 1)); carry = 0; }
                c = carry;
                if (carry == 0) break;
                n = s;
            }
            s--;
        }
        // A string with no alphanumerics increments raw bytes from the right with wraparound. A
        // lone 0xff byte becomes 0x00, and a 1 byte is then inserted, giving the bytes 1, 0.
        if (c == -1) {
            s = len - 1;
            c = 1;
            while (s >= 0) {
                char ch = (char) ((value.charAt(s) + 1) & 0xff);
                value.setCharAt(s, ch);
                if (ch != 0) break;
                s--;
            }
        }
        // A carry out of the leftmost position inserts a new char there: "zz" gives "aaa", "Zz"
        // gives "AAa", "99" gives "100".
        if (s < 0) value.insert(n, (char) c);
        return this;
    }

    // ---- numbers

    public IRubyObject to_i(IRubyObject[] args) {
        // A base of 0 auto-detects the prefix; negative bases are rejected here, leaving the
        // negative auto-detect path to internal callers such as oct.
        int base = args.length == 0 ? 10 : RubyNumeric.num2int(args[0]);
        if (base < 0) throw runtime.newArgumentError("illegal radix " + base);
        return stringToInteger(runtime, value.toString(), base, false);
    }

    public IRubyObject hex() {
        // With base 16 a "0x" prefix is skipped and a sign is honored: "-ff".hex gives -255.
        return stringToInteger(runtime, value.toString(), 16, false);
    }

    public IRubyObject oct() {
        // -8 auto-detects any prefix and falls back to octal: "0x1f".oct gives 31, "0b101" gives
        // 5, and "777" gives 511.
        return stringToInteger(runtime, value.toString(), -8, false);
    }

    public IRubyObject to_f() {
        // Non-strict conversion: trailing junk is ignored, and a string without digits gives 0.0.
        return runtime.newFloat(stringToDouble(runtime, value.toString(), false));
    }

    /** sum(bits = 16): the sum of the bytes modulo 2**bits (no modulo for 0). */
    public IRubyObject sum(IRubyObject[] args) {
        long bits = args.length == 0 ? 16 : RubyNumeric.num2long(args[0]);
        long sum = 0;
        // Bytes are summed as unsigned values, so "ab" gives 97 + 98 = 195. Bit counts of 63 or
        // more, like 0 or negative ones, apply no mask; sum(8) of two 0xff bytes is 510 masked to
        // 254.
        for (int i = 0; i < value.length(); i++) sum += value.charAt(i) & 0xff;
        if (bits > 0 && bits < 63) sum &= (1L << bits) - 1;
        return runtime.newFixnum(sum);
    }

    public IRubyObject crypt(IRubyObject arg) {
        RubyString salt = arg.convertToString();
        // Two salt chars are required before the native library is looked up.
        if (salt.strLength() < 2) throw runtime.newArgumentError("salt too short(need >=2 bytes)");
        Crypt library = Crypt.library();
        if (library == null) throw runtime.newNotImplementedError("crypt() function is unimplemented on this machine");
        // Both strings get NUL terminators for the C call and are encoded one byte per char with
        // ISO-8859-1.
        byte[] key = (value.toString() + "\0").getBytes(StandardCharsets.ISO_8859_1);
        byte[] saltBytes = (salt.toString() + "\0").getBytes(StandardCharsets.ISO_8859_1);
        String result;
        // POSIX crypt answers a pointer into a shared static buffer, so calling and copying the
        // result out happen under one lock, before another thread can overwrite it.
        synchronized (Crypt.class) {
            Pointer pointer = library.crypt(key, saltBytes);
            if (pointer == null) throw runtime.newErrnoEINVALError(null);
            result = pointer.getString(0, "ISO-8859-1");
        }
        // The result is a plain String, tainted when either the receiver or the salt is.
        RubyString crypted = runtime.newString(result);
        if (isTaint() || salt.isTaint()) crypted.setTaint(true);
        return crypted;
    }

    public IRubyObject unpack(IRubyObject arg) {
        // Decoding follows the template string, converted with to_str; Pack.unpack does the work.
        return Pack.unpack(runtime, this, arg.convertToString());
    }
}
