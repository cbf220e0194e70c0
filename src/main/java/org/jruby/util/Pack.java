/*
 * Implements both directions over Java strings whose chars each hold one byte value. directives
 * parses the format once per call into {type, count, native} triples. pack walks them with the
 * Items cursor over the array, appending bytes to a StringBuilder. unpack walks them with a read
 * position pos over the data. Both use integerSize, bigEndian and readInteger/appendInteger, so a
 * directive has the same width and byte order each way. Letters neither switch knows are skipped
 * without error.
 */
package org.jruby.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.jruby.Ruby;
import org.jruby.RubyArray;
import org.jruby.RubyBignum;
import org.jruby.RubyFixnum;
import org.jruby.RubyFloat;
import org.jruby.RubyKernel;
import org.jruby.RubyNumeric;
import org.jruby.RubyObject;
import org.jruby.RubyString;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The directives codec of Array#pack and String#unpack (Ruby 1.8): a A Z b B h H c C s S i I l L
 * q Q n N v V U w m M u x X @ f F d D e E g G, each with a count or `*`; `_` and `!` after s S i I
 * l L take the native size. Native byte order is little-endian. Strings are bytes, one char each.
 */
public final class Pack {
    private static final String B64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String UU = "`!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_";
    private static final String HEX_UPPER = "0123456789ABCDEF";
    private static final String HEX_LOWER = "0123456789abcdef";

    private Pack() {
    }

    /** The size in bytes and signedness of an integer directive; 0 when type is not one. */
    private static int integerSize(char type, boolean nativeSize) {
        switch (type) {
            case 'c': case 'C': return 1;
            case 's': case 'S': case 'n': case 'v': return 2;
            case 'i': case 'I': case 'N': case 'V': return 4;
            case 'l': case 'L': return nativeSize ? 8 : 4;
            case 'q': case 'Q': return 8;
            default: return 0;
        }
    }

    /**
     * Only n and N are big-endian, so s, i, l and q stay little-endian even with a native suffix.
     */
    private static boolean bigEndian(char type) {
        return type == 'n' || type == 'N';
    }

    /**
     * The lowercase c s i l q are signed; capitals and n N v V are unsigned.
     */
    private static boolean signed(char type) {
        return type == 'c' || type == 's' || type == 'i' || type == 'l' || type == 'q';
    }

    /** Parses the directives of format; each is {type, count (-1 for `*`), native flag}. */
    private static List<int[]> directives(Ruby runtime, String format, boolean unpack) {
        List<int[]> list = new ArrayList<int[]>();
        int n = format.length();
        int i = 0;
        while (i < n) {
            char type = format.charAt(i++);
            // Space and the controls tab through carriage return separate directives and are
            // otherwise ignored.
            if (type == ' ' || (type >= '\t' && type <= '\r')) continue;
            // A # comment runs to the end of the line; the newline itself is then skipped as
            // whitespace on the next pass.
            if (type == '#') {
                while (i < n && format.charAt(i) != '\n') i++;
                continue;
            }
            int nativeSize = 0;
            while (i < n && (format.charAt(i) == '_' || format.charAt(i) == '!')) {
                // A suffix after any other type is an ArgumentError; for example "C_" fails here.
                if ("sSiIlL".indexOf(type) < 0) {
                    throw runtime.newArgumentError("'" + format.charAt(i) + "' allowed only after types sSiIlL");
                }
                nativeSize = 1;
                i++;
            }
            int count;
            if (i < n && format.charAt(i) == '*') {
                count = -1;
                i++;
            } else if (i < n && Character.isDigit(format.charAt(i))) {
                long value = 0;
                while (i < n && Character.isDigit(format.charAt(i))) {
                    // Capping at each digit keeps a long digit run from overflowing, so
                    // "a99999999999" yields Integer.MAX_VALUE.
                    value = Math.min(Integer.MAX_VALUE, value * 10 + (format.charAt(i++) - '0'));
                }
                count = (int) value;
            } else {
                // Without a count a directive means 1, except @ in unpack, which means 0, the
                // start of the data.
                count = unpack && type == '@' ? 0 : 1;
            }
            // The char type is stored as an int, and readers cast it back.
            list.add(new int[] { type, count, nativeSize });
        }
        return list;
    }

    // ---- pack

    private static final class Items {
        final Ruby runtime;
        final List<IRubyObject> list;
        int index = 0;

        Items(Ruby runtime, List<IRubyObject> list) {
            this.runtime = runtime;
            this.list = list;
        }

        IRubyObject next() {
            if (index >= list.size()) throw runtime.newArgumentError("too few arguments");
            return list.get(index++);
        }

        int remaining() { return list.size() - index; }
    }

    /** Array#pack: the items of list encoded by format. */
    public static RubyString pack(Ruby runtime, RubyArray list, RubyString format) {
        Items items = new Items(runtime, list.getList());
        StringBuilder out = new StringBuilder();
        for (int[] directive : directives(runtime, format.toString(), false)) {
            char type = (char) directive[0];
            int count = directive[1];
            boolean star = count < 0;
            boolean nativeSize = directive[2] != 0;
            switch (type) {
                case 'a': case 'A': case 'Z': {
                    IRubyObject from = items.next();
                    // nil packs as an empty string, which then pads out to the count.
                    String text = from.isNil() ? "" : from.convertToString().toString();
                    // Examples: "A5" with "ab" gives "ab" plus three spaces; "a3" with "abcdef"
                    // gives "abc"; "Z*" with "ab" gives "ab\0". "a*" and "A*" copy the text with
                    // no padding.
                    int len = star ? text.length() : count;
                    if (text.length() >= len) {
                        out.append(text, 0, len);
                        if (star && type == 'Z') out.append('\0');
                    } else {
                        out.append(text);
                        for (int k = text.length(); k < len; k++) out.append(type == 'A' ? ' ' : '\0');
                    }
                    break;
                }
                case 'b': case 'B': {
                    IRubyObject from = items.next();
                    String text = from.isNil() ? "" : from.convertToString().toString();
                    int len = star ? text.length() : count;
                    // Each input char gives only its low bit, so "1" and "0" work, as does any
                    // char with the same low bit. The count is in bits and rounds up to whole
                    // bytes, with zero bits filling the tail. "B8" of "10000001" gives 0x81, and
                    // "b3" of "101" gives 0x05.
                    int bytes = (len + 7) / 8;
                    for (int b = 0; b < bytes; b++) {
                        int value = 0;
                        for (int bit = 0; bit < 8; bit++) {
                            int k = b * 8 + bit;
                            int on = k < len && k < text.length() ? text.charAt(k) & 1 : 0;
                            if (type == 'b') value |= on << bit;
                            else value |= on << (7 - bit);
                        }
                        out.append((char) value);
                    }
                    break;
                }
                case 'h': case 'H': {
                    IRubyObject from = items.next();
                    String text = from.isNil() ? "" : from.convertToString().toString();
                    int len = star ? text.length() : count;
                    int bytes = (len + 1) / 2;
                    for (int b = 0; b < bytes; b++) {
                        int value = 0;
                        for (int half = 0; half < 2; half++) {
                            int k = b * 2 + half;
                            int nibble = 0;
                            if (k < len && k < text.length()) {
                                char c = text.charAt(k);
                                // Letters map through ((c & 15) + 9) & 15, so 'a' and 'A' give 10
                                // and 'f' gives 15; other chars keep their low four bits. "H2" of
                                // "4f" gives 0x4f, and "h2" gives 0xf4.
                                nibble = Character.isLetter(c) && c < 128 ? ((c & 15) + 9) & 15 : c & 15;
                            }
                            if (type == 'h') value |= nibble << (4 * half);
                            else value |= nibble << (4 * (1 - half));
                        }
                        out.append((char) value);
                    }
                    break;
                }
                case 'c': case 'C': case 's': case 'S': case 'i': case 'I': case 'l': case 'L': case 'q': case 'Q':
                case 'n': case 'N': case 'v': case 'V': {
                    int size = integerSize(type, nativeSize);
                    // An explicit count above the items left raises from next rather than packing
                    // fewer.
                    int len = star ? items.remaining() : count;
                    for (int k = 0; k < len; k++) {
                        long value = integerValue(runtime, items.next());
                        // Only the low size bytes are written, so out-of-range values wrap: "C" of
                        // 256 gives 0, and "c" of -1 gives 0xff.
                        appendInteger(out, value, size, bigEndian(type));
                    }
                    break;
                }
                case 'f': case 'F': case 'e': case 'g': {
                    int len = star ? items.remaining() : count;
                    for (int k = 0; k < len; k++) {
                        float value = (float) floatValue(runtime, items.next());
                        // f, F and e write the float's bits little-endian, and only g writes them
                        // big-endian.
                        appendInteger(out, Float.floatToIntBits(value), 4, type == 'g');
                    }
                    break;
                }
                case 'd': case 'D': case 'E': case 'G': {
                    int len = star ? items.remaining() : count;
                    for (int k = 0; k < len; k++) {
                        double value = floatValue(runtime, items.next());
                        // d, D and E are little-endian and only G is big-endian.
                        appendInteger(out, Double.doubleToLongBits(value), 8, type == 'G');
                    }
                    break;
                }
                case 'U': {
                    int len = star ? items.remaining() : count;
                    for (int k = 0; k < len; k++) {
                        IRubyObject from = items.next();
                        long value = RubyNumeric.num2long(from);
                        // Values above 0x7fffffff would need more than the six bytes appendUtf8
                        // can write.
                        if (value < 0 || value > 0x7fffffffL) throw runtime.newRangeError("pack(U): value out of range");
                        appendUtf8(out, value);
                    }
                    break;
                }
                case 'w': {
                    int len = star ? items.remaining() : count;
                    for (int k = 0; k < len; k++) {
                        IRubyObject from = items.next();
                        // Bignums keep their full value, so BER output is not limited to 64 bits.
                        BigInteger value = from instanceof RubyBignum ? ((RubyBignum) from).getValue()
                                : BigInteger.valueOf(RubyNumeric.num2long(from));
                        if (value.signum() < 0) throw runtime.newArgumentError("can't compress negative numbers");
                        appendBer(out, value);
                    }
                    break;
                }
                case 'm': case 'u': {
                    IRubyObject from = items.next();
                    String text = from.convertToString().toString();
                    // A `*` or a count of 2 or less means 45 input bytes per line; otherwise the
                    // count rounds down to a multiple of 3, so "m10" encodes 9 bytes (12 chars)
                    // per line. Empty text produces no output, not even a newline.
                    int len = star ? 0 : count;
                    len = len <= 2 ? 45 : len / 3 * 3;
                    for (int start = 0; start < text.length(); start += len) {
                        encodeLine(out, text, start, Math.min(text.length(), start + len), type == 'u');
                    }
                    break;
                }
                case 'M': {
                    IRubyObject from = items.next();
                    // Takes to_s through asString rather than to_str, so any value can be packed.
                    String text = from.asString().toString();
                    // The line length is 72 unless the count is greater than 1.
                    int len = star || count <= 1 ? 72 : count;
                    quotedPrintable(out, text, len);
                    break;
                }
                case 'x': {
                    int len = star ? 0 : count;
                    for (int k = 0; k < len; k++) out.append('\0');
                    break;
                }
                case 'X': {
                    int len = star ? 0 : count;
                    // X deletes bytes already written and raises when asked for more than exist.
                    if (out.length() < len) throw runtime.newArgumentError("X outside of string");
                    out.setLength(out.length() - len);
                    break;
                }
                case '@': {
                    int len = star ? 0 : count;
                    // @ is an absolute position in the output: it pads with NULs when short and
                    // truncates when longer, so "@2" after 5 bytes leaves 2.
                    if (len > out.length()) {
                        while (out.length() < len) out.append('\0');
                    } else {
                        out.setLength(len);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return runtime.newString(out.toString());
    }

    /** An integer item as a long: nil is a TypeError, Bignums give their low 64 bits, Floats are truncated. */
    private static long integerValue(Ruby runtime, IRubyObject from) {
        if (from.isNil()) throw runtime.newTypeError("can't convert nil into Integer");
        if (from instanceof RubyBignum) return ((RubyBignum) from).getValue().longValue();
        if (from instanceof RubyFixnum) return ((RubyFixnum) from).getLongValue();
        if (from instanceof RubyFloat) {
            double value = ((RubyFloat) from).getValue();
            // Below this magnitude the cast keeps the value; beyond it Java's cast would saturate,
            // so BigDecimal keeps the low 64 bits instead. 2**64 as a Float packs as 0.
            if (Math.abs(value) < 9.3e18) return (long) value;
            return new java.math.BigDecimal(value).toBigInteger().longValue();
        }
        if (!from.respondsTo("to_int")) {
            throw runtime.newTypeError("can't convert " + RubyObject.typeNameForError(from) + " into Integer");
        }
        // The to_int result goes through the same checks, so a to_int that returns nil ends in the
        // nil TypeError.
        return integerValue(runtime, from.callMethod(runtime.getCurrentContext(), "to_int"));
    }

    /** A float item: Kernel#Float's conversion. */
    private static double floatValue(Ruby runtime, IRubyObject from) {
        return ((RubyFloat) RubyKernel.new_float(runtime.getKernel(), from)).getValue();
    }

    private static void appendInteger(StringBuilder out, long value, int size, boolean bigEndian) {
        for (int k = 0; k < size; k++) {
            // For 0x1234 in two bytes, big-endian writes 0x12 then 0x34, and little-endian writes
            // 0x34 then 0x12.
            int shift = bigEndian ? 8 * (size - 1 - k) : 8 * k;
            out.append((char) ((value >>> shift) & 0xff));
        }
    }

    private static void appendUtf8(StringBuilder out, long value) {
        if (value < 0x80) {
            out.append((char) value);
            return;
        }
        // The length follows the value ranges: 233 (0xE9) needs 2 bytes. Its low six bits give
        // 0xA9, and the remaining 3 joins the lead mark to give 0xC3, so the bytes are 0xC3 0xA9.
        int bytes = value < 0x800 ? 2 : value < 0x10000 ? 3 : value < 0x200000 ? 4 : value < 0x4000000 ? 5 : 6;
        int[] marks = { 0, 0, 0xc0, 0xe0, 0xf0, 0xf8, 0xfc };
        char[] buffer = new char[bytes];
        // Continuation bytes are filled from the end, each taking six bits; what is left after the
        // loop fits beside the lead byte's mark.
        for (int k = bytes - 1; k > 0; k--) {
            buffer[k] = (char) (0x80 | (value & 0x3f));
            value >>>= 6;
        }
        buffer[0] = (char) (marks[bytes] | value);
        out.append(buffer);
    }

    private static void appendBer(StringBuilder out, BigInteger value) {
        if (value.signum() == 0) {
            out.append('\0');
            return;
        }
        StringBuilder bytes = new StringBuilder();
        BigInteger mask = BigInteger.valueOf(0x7f);
        boolean last = true;
        // Seven-bit groups are taken lowest first. Every group except the lowest gets the high
        // bit, and the reverse puts the highest group first. For 300 the groups are 44 and 2, so
        // the bytes are 0x82 then 0x2C.
        while (value.signum() > 0) {
            int b = value.and(mask).intValue();
            bytes.append((char) (last ? b : b | 0x80));
            last = false;
            value = value.shiftRight(7);
        }
        out.append(bytes.reverse());
    }

    private static void encodeLine(StringBuilder out, String text, int start, int end, boolean uu) {
        String table = uu ? UU : B64;
        char padding = uu ? '`' : '=';
        // A uuencoded line starts with its byte count plus space, so a full 45-byte line starts
        // with 'M'.
        if (uu) out.append((char) (end - start + ' '));
        int i = start;
        // Each three bytes split into four 6-bit indices; the octal masks pick the bits that cross
        // byte boundaries.
        for (; end - i >= 3; i += 3) {
            int a = text.charAt(i) & 0xff, b = text.charAt(i + 1) & 0xff, c = text.charAt(i + 2) & 0xff;
            out.append(table.charAt(a >> 2)).append(table.charAt(((a << 4) & 060) | (b >> 4)))
                    .append(table.charAt(((b << 2) & 074) | (c >> 6))).append(table.charAt(c & 077));
        }
        // A leftover pair yields three chars and one pad, and a single byte yields two chars and
        // two pads; base64 "a" becomes "YQ==".
        if (end - i == 2) {
            int a = text.charAt(i) & 0xff, b = text.charAt(i + 1) & 0xff;
            out.append(table.charAt(a >> 2)).append(table.charAt(((a << 4) & 060) | (b >> 4)))
                    .append(table.charAt((b << 2) & 074)).append(padding);
        } else if (end - i == 1) {
            int a = text.charAt(i) & 0xff;
            out.append(table.charAt(a >> 2)).append(table.charAt((a << 4) & 060)).append(padding).append(padding);
        }
        out.append('\n');
    }

    private static void quotedPrintable(StringBuilder out, String text, int lineLength) {
        int n = 0;
        int prev = -1;
        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i) & 0xff;
            // Bytes above 126, controls other than newline and tab, and '=' itself become =XX in
            // upper-case hex, so '=' becomes "=3D".
            if (c > 126 || (c < 32 && c != '\n' && c != '\t') || c == '=') {
                out.append('=').append(HEX_UPPER.charAt(c >> 4)).append(HEX_UPPER.charAt(c & 15));
                n += 3;
                prev = -1;
            } else if (c == '\n') {
                // A space or tab just before a newline gets a soft break first, so the whitespace
                // does not end an encoded line.
                if (prev == ' ' || prev == '\t') out.append("=\n");
                out.append('\n');
                n = 0;
                prev = c;
            } else {
                out.append((char) c);
                n++;
                prev = c;
            }
            // n counts chars on the current output line, and the check runs after appending, so a
            // line can pass lineLength by up to an escape's three chars before it is broken.
            if (n > lineLength) {
                out.append("=\n");
                n = 0;
                prev = '\n';
            }
        }
        // Text that does not end in a newline is closed with a soft break, so non-empty output
        // always ends in "\n".
        if (n > 0) out.append("=\n");
    }

    // ---- unpack

    /** String#unpack: the values data holds, decoded by format. */
    public static RubyArray unpack(Ruby runtime, RubyString data, RubyString format) {
        String s = data.toString();
        int send = s.length();
        int pos = 0;
        List<IRubyObject> result = new ArrayList<IRubyObject>();
        for (int[] directive : directives(runtime, format.toString(), true)) {
            char type = (char) directive[0];
            boolean star = directive[1] < 0;
            // `*` means the bytes left. Each case reads len in its own unit: chars, bits, hex
            // digits, whole items or UTF-8 characters.
            int len = star ? send - pos : directive[1];
            boolean nativeSize = directive[2] != 0;
            switch (type) {
                case 'a': case 'A': case 'Z': {
                    // a, A and Z read at most the bytes that remain, so a short string gives a
                    // short result rather than an error.
                    if (len > send - pos) len = send - pos;
                    if (type == 'Z') {
                        int t = pos;
                        while (t < pos + len && s.charAt(t) != '\0') t++;
                        result.add(runtime.newString(s.substring(pos, t)));
                        if (t < send) t++;
                        pos = star ? t : pos + len;
                    } else {
                        int end = pos + len;
                        if (type == 'A') {
                            while (end > pos && (s.charAt(end - 1) == ' ' || s.charAt(end - 1) == '\0')) end--;
                        }
                        result.add(runtime.newString(s.substring(pos, end)));
                        pos += len;
                    }
                    break;
                }
                case 'b': case 'B': {
                    // The count is in bits and is clamped to the bits that remain.
                    if (star || len > (send - pos) * 8) len = (send - pos) * 8;
                    StringBuilder bits = new StringBuilder(len);
                    int value = 0;
                    for (int k = 0; k < len; k++) {
                        // A new byte is loaded every 8 bits. b shifts right and reads bit 0,
                        // giving least significant first; B shifts left and reads bit 7. "B8" of
                        // 0x81 gives "10000001".
                        if ((k & 7) == 0) value = s.charAt(pos++) & 0xff;
                        else if (type == 'b') value >>= 1;
                        else value <<= 1;
                        bits.append(type == 'b' ? ((value & 1) != 0 ? '1' : '0') : ((value & 128) != 0 ? '1' : '0'));
                    }
                    result.add(runtime.newString(bits.toString()));
                    break;
                }
                case 'h': case 'H': {
                    if (star || len > (send - pos) * 2) len = (send - pos) * 2;
                    StringBuilder hex = new StringBuilder(len);
                    int value = 0;
                    for (int k = 0; k < len; k++) {
                        // Two digits come from each byte: h gives the low nibble first and H the
                        // high one, in lower-case hex, so 0x4f gives "4f" with H2 and "f4" with
                        // h2.
                        if ((k & 1) == 0) value = s.charAt(pos++) & 0xff;
                        else if (type == 'h') value >>= 4;
                        else value <<= 4;
                        hex.append(HEX_LOWER.charAt(type == 'h' ? value & 15 : (value >> 4) & 15));
                    }
                    result.add(runtime.newString(hex.toString()));
                    break;
                }
                case 'c': case 'C': case 's': case 'S': case 'i': case 'I': case 'l': case 'L': case 'q': case 'Q':
                case 'n': case 'N': case 'v': case 'V': {
                    int size = integerSize(type, nativeSize);
                    int missing = 0;
                    // Only whole items are read. A count beyond them adds nil for each missing
                    // item, while `*` just stops. "N3" on 6 bytes gives one Fixnum and two nils.
                    if (len > (send - pos) / size) {
                        if (!star) missing = len - (send - pos) / size;
                        len = (send - pos) / size;
                    }
                    for (int k = 0; k < len; k++) {
                        long value = readInteger(s, pos, size, bigEndian(type));
                        pos += size;
                        if (signed(type) && size < 8) {
                            // Shifting the value to the top and back sign-extends it: "c" on 0xff
                            // shifts left 56 and arithmetically right 56 to give -1.
                            value = (value << (64 - 8 * size)) >> (64 - 8 * size);
                        }
                        // An unsigned 8-byte value with the top bit set reads as negative in a
                        // long; adding 2**64 restores it, so eight 0xff bytes give
                        // 18446744073709551615.
                        if (!signed(type) && size == 8 && value < 0) {
                            result.add(RubyBignum.newBignum(runtime, BigInteger.valueOf(value).add(BigInteger.ONE.shiftLeft(64))));
                        } else {
                            result.add(runtime.newFixnum(value));
                        }
                    }
                    for (int k = 0; k < missing; k++) result.add(runtime.getNil());
                    break;
                }
                case 'f': case 'F': case 'e': case 'g': case 'd': case 'D': case 'E': case 'G': {
                    // f, F, e and g are 4-byte floats, and d, D, E and G are 8-byte doubles; only
                    // g and G are big-endian.
                    int size = "fFeg".indexOf(type) >= 0 ? 4 : 8;
                    boolean big = type == 'g' || type == 'G';
                    int missing = 0;
                    if (len > (send - pos) / size) {
                        if (!star) missing = len - (send - pos) / size;
                        len = (send - pos) / size;
                    }
                    for (int k = 0; k < len; k++) {
                        long bits = readInteger(s, pos, size, big);
                        pos += size;
                        double value = size == 4 ? Float.intBitsToFloat((int) bits) : Double.longBitsToDouble(bits);
                        result.add(runtime.newFloat(value));
                    }
                    for (int k = 0; k < missing; k++) result.add(runtime.getNil());
                    break;
                }
                case 'U': {
                    if (len > send - pos) len = send - pos;
                    // len counts characters; `*` sets it to the bytes left, which is never fewer
                    // than the characters.
                    while (len > 0 && pos < send) {
                        long[] decoded = readUtf8(runtime, s, pos, send);
                        result.add(runtime.newFixnum(decoded[0]));
                        pos += (int) decoded[1];
                        len--;
                    }
                    break;
                }
                case 'w': {
                    BigInteger value = BigInteger.ZERO;
                    while (len > 0 && pos < send) {
                        int b = s.charAt(pos++) & 0xff;
                        // Seven-bit groups accumulate until a byte with the high bit clear ends a
                        // number. A number left incomplete at the end of the data is dropped.
                        value = value.shiftLeft(7).or(BigInteger.valueOf(b & 0x7f));
                        if ((b & 0x80) == 0) {
                            result.add(RubyBignum.bignorm(runtime, value));
                            value = BigInteger.ZERO;
                            len--;
                        }
                    }
                    break;
                }
                case 'm':
                    // m, M and u decode to the end of the data whatever the count, so any
                    // directive after them starts at the end.
                    result.add(runtime.newString(decodeBase64(s, pos, send)));
                    pos = send;
                    break;
                case 'M':
                    result.add(runtime.newString(decodeQuotedPrintable(s, pos, send)));
                    pos = send;
                    break;
                case 'u':
                    result.add(runtime.newString(decodeUu(s, pos, send)));
                    pos = send;
                    break;
                case 'x':
                    // x skips forward and X steps back, and each raises instead of moving outside
                    // the data.
                    if (len > send - pos) throw runtime.newArgumentError("x outside of string");
                    pos += len;
                    break;
                case 'X':
                    if (len > pos) throw runtime.newArgumentError("X outside of string");
                    pos -= len;
                    break;
                case '@':
                    if (len > send) throw runtime.newArgumentError("@ outside of string");
                    // @ counts from the start of the whole data, not from where the previous
                    // directive stopped.
                    pos = len;
                    break;
                default:
                    break;
            }
        }
        return runtime.newArray(result);
    }

    private static long readInteger(String s, int pos, int size, boolean bigEndian) {
        long value = 0;
        for (int k = 0; k < size; k++) {
            long b = s.charAt(pos + k) & 0xff;
            // Mirrors appendInteger; the result is unsigned for sizes below 8, and the caller
            // sign-extends when needed.
            int shift = bigEndian ? 8 * (size - 1 - k) : 8 * k;
            value |= b << shift;
        }
        return value;
    }

    /** Decodes one UTF-8 character at pos: {value, length}; ArgumentError when malformed. */
    private static long[] readUtf8(Ruby runtime, String s, int pos, int send) {
        // The least value each sequence length may encode, indexed by length minus one; a smaller
        // value means an overlong form.
        long[] limits = { 0x0, 0x80, 0x800, 0x10000, 0x200000, 0x4000000, 0x80000000L };
        int c = s.charAt(pos) & 0xff;
        long uv = c;
        if ((uv & 0x80) == 0) return new long[] { uv, 1 };
        // A continuation byte (10xxxxxx) cannot start a character.
        if ((uv & 0x40) == 0) throw runtime.newArgumentError("malformed UTF-8 character");
        int n;
        if ((uv & 0x20) == 0) { n = 2; uv &= 0x1f; }
        else if ((uv & 0x10) == 0) { n = 3; uv &= 0x0f; }
        else if ((uv & 0x08) == 0) { n = 4; uv &= 0x07; }
        else if ((uv & 0x04) == 0) { n = 5; uv &= 0x03; }
        else if ((uv & 0x02) == 0) { n = 6; uv &= 0x01; }
        else throw runtime.newArgumentError("malformed UTF-8 character");
        // A sequence cut off by the end of the data is reported with both byte counts.
        if (n > send - pos) {
            throw runtime.newArgumentError("malformed UTF-8 character (expected " + n + " bytes, given "
                    + (send - pos) + " bytes)");
        }
        for (int k = 1; k < n; k++) {
            int b = s.charAt(pos + k) & 0xff;
            if ((b & 0xc0) != 0x80) throw runtime.newArgumentError("malformed UTF-8 character");
            uv = uv << 6 | (b & 0x3f);
        }
        // The two bytes 0xC0 0x80 decode to 0, below 0x80, and are rejected here.
        if (uv < limits[n - 1]) throw runtime.newArgumentError("redundant UTF-8 sequence");
        return new long[] { uv, n };
    }

    private static String decodeBase64(String s, int pos, int send) {
        StringBuilder out = new StringBuilder();
        int[] group = new int[4];
        int count = 0;
        boolean padded = false;
        for (int i = pos; i < send; i++) {
            char c = s.charAt(i);
            // The first '=' ends decoding, so anything after the padding is ignored.
            if (c == '=') {
                padded = true;
                break;
            }
            int value = c < 128 ? B64.indexOf(c) : -1;
            // Chars outside the alphabet, such as newlines, are skipped without breaking the
            // current group.
            if (value < 0) continue;
            group[count++] = value;
            if (count == 4) {
                out.append((char) ((group[0] << 2 | group[1] >> 4) & 0xff));
                out.append((char) ((group[1] << 4 | group[2] >> 2) & 0xff));
                out.append((char) ((group[2] << 6 | group[3]) & 0xff));
                count = 0;
            }
        }
        // A partial group is decoded only when padding followed it: two chars give one byte and
        // three give two. An unpadded tail is dropped. "YQ==" yields 24 and 16, which give 97,
        // "a".
        if (padded && count >= 2) {
            out.append((char) ((group[0] << 2 | group[1] >> 4) & 0xff));
            if (count == 3) out.append((char) ((group[1] << 4 | group[2] >> 2) & 0xff));
        }
        return out.toString();
    }

    private static int hexDigit(char c) {
        // Character.digit also accepts non-ASCII digits, so those are refused first.
        return c < 128 ? Character.digit(c, 16) : -1;
    }

    private static String decodeQuotedPrintable(String s, int pos, int send) {
        StringBuilder out = new StringBuilder();
        int i = pos;
        while (i < send) {
            char c = s.charAt(i);
            if (c == '=') {
                // A '=' at the very end stops decoding.
                if (++i == send) break;
                // "=\r\n" is a soft break, like "=\n"; the shared i++ at the loop's end then steps
                // past the newline.
                if (i + 1 < send && s.charAt(i) == '\r' && s.charAt(i + 1) == '\n') i++;
                if (s.charAt(i) != '\n') {
                    int c1 = hexDigit(s.charAt(i));
                    // A '=' followed by anything but two hex digits ends decoding, and the rest is
                    // dropped. "a=3Db" decodes to "a=b".
                    if (c1 < 0) break;
                    if (++i == send) break;
                    int c2 = hexDigit(s.charAt(i));
                    if (c2 < 0) break;
                    out.append((char) (c1 << 4 | c2));
                }
            } else {
                out.append(c);
            }
            i++;
        }
        return out.toString();
    }

    private static String decodeUu(String s, int pos, int send) {
        StringBuilder out = new StringBuilder();
        int i = pos;
        // Caps total output at three quarters of the input length, so a length char claiming more
        // than the data holds is trimmed.
        int limit = (send - pos) * 3 / 4;
        int total = 0;
        // A line must start with a length char above space and below 'a'. A '`' gives length 0
        // after the 077 mask, so that line decodes to nothing.
        while (i < send && s.charAt(i) > ' ' && s.charAt(i) < 'a') {
            int len = (s.charAt(i++) - ' ') & 077;
            total += len;
            if (total > limit) {
                len -= total - limit;
                total = limit;
            }
            while (len > 0) {
                // Each four chars give three bytes, of which the last group keeps only what the
                // line's count still needs.
                int mlen = Math.min(len, 3);
                int[] v = new int[4];
                for (int k = 0; k < 4; k++) {
                    // Chars past the end, or controls below space, read as 0 without being
                    // consumed.
                    if (i < send && s.charAt(i) >= ' ') v[k] = (s.charAt(i++) - ' ') & 077;
                    else v[k] = 0;
                }
                char[] hunk = { (char) ((v[0] << 2 | v[1] >> 4) & 0xff), (char) ((v[1] << 4 | v[2] >> 2) & 0xff),
                        (char) ((v[2] << 6 | v[3]) & 0xff) };
                out.append(hunk, 0, mlen);
                len -= mlen;
            }
            // After a line, \r\n or \n is skipped. Otherwise two chars are skipped when the next
            // but one is a newline or only one char remains.
            if (i < send && s.charAt(i) == '\r') i++;
            if (i < send && s.charAt(i) == '\n') i++;
            else if (i < send && (i + 1 == send || s.charAt(i + 1) == '\n')) i += 2;
        }
        return out.toString();
    }
}
