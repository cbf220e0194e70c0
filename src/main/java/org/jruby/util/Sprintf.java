/*
 * Formats Ruby arguments into a string by Ruby 1.8's sprintf rules. The static sprintf entry
 * builds a one-shot instance whose run method scans the format. For each directive it collects
 * flags, width, precision and an optional n$ argument, then hands off to convert. convert
 * dispatches to integer, float or string formatting, and all of these append to the shared out
 * buffer. Arguments are taken either in order through next or by index through numbered, and the
 * positional field forbids mixing the two in one format. Each instance serves a single call,
 * because nextArg, positional and out keep their state.
 */
package org.jruby.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

import org.jruby.Ruby;
import org.jruby.RubyFloat;
import org.jruby.RubyKernel;
import org.jruby.RubyNumeric;
import org.jruby.RubyObject;
import org.jruby.RubyString;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * Ruby 1.8's sprintf (Kernel#sprintf, format, printf and String#%): flags `-+ 0#`, width,
 * precision, `*` and `n$` arguments, and the conversions %d %i %u %f %e %E %g %G %s %p %x %X %o
 * %b %B %c %%. Negative numbers in %x %o %b without a sign flag print as two's complement after
 * `..` (`"..f01"`); floats round exactly as C does.
 */
public final class Sprintf {
    /**
     * Bit flags for one directive. FWIDTH and FPREC record that a width or precision was given, so
     * an explicit 0 differs from an absent one and a second occurrence can be rejected.
     */
    private static final int FSHARP = 1, FMINUS = 2, FPLUS = 4, FZERO = 8, FSPACE = 16, FWIDTH = 32, FPREC = 64;

    private final Ruby runtime;
    private final String format;
    private final IRubyObject[] args;
    private final StringBuilder out = new StringBuilder();
    /**
     * Index of the next unnumbered argument. It only grows, and it also reports how many arguments
     * were taken in error messages.
     */
    private int nextArg = 0;
    private int positional = 0; // 0 unknown, 1 unnumbered seen, 2 numbered seen

    private Sprintf(Ruby runtime, String format, IRubyObject[] args) {
        this.runtime = runtime;
        this.format = format;
        this.args = args;
    }

    /** Formats args by format; raises ArgumentError `too few arguments` and the other 1.8 errors. */
    public static RubyString sprintf(Ruby runtime, CharSequence format, IRubyObject[] args) {
        Sprintf sprintf = new Sprintf(runtime, format.toString(), args);
        sprintf.run();
        return runtime.newString(sprintf.out.toString());
    }

    private IRubyObject next() {
        // nextArg + 1 is the 1-based position of the argument this call would have taken.
        if (positional == 2) throw runtime.newArgumentError("unnumbered(" + (nextArg + 1) + ") mixed with numbered");
        positional = 1;
        if (nextArg >= args.length) throw runtime.newArgumentError("too few arguments");
        return args[nextArg++];
    }

    private IRubyObject numbered(int n) {
        if (positional == 1) throw runtime.newArgumentError("numbered(" + n + ") after unnumbered(" + nextArg + ")");
        positional = 2;
        // A directive starting with a digit always gives n >= 1 here. `*0$` reaches this check
        // through starArgument and raises "invalid index - 0$".
        if (n < 1) throw runtime.newArgumentError("invalid index - " + n + "$");
        if (n > args.length) throw runtime.newArgumentError("too few arguments");
        return args[n - 1];
    }

    private void run() {
        int len = format.length();
        int i = 0;
        while (i < len) {
            char c = format.charAt(i);
            if (c != '%') {
                out.append(c);
                i++;
                continue;
            }
            // Skips the '%'. flags, width, prec and arg then start fresh for every directive.
            i++;
            int flags = 0, width = 0, prec = 0;
            IRubyObject arg = null;
            boolean done = false;
            while (!done) {
                // The format ends inside a directive. A bare trailing '%' is kept literally
                // ("100%" gives "100%"), but "%-" at the end raises.
                if (i >= len) {
                    if (flags != 0) throw runtime.newArgumentError("illegal format character - %");
                    out.append('%');
                    break;
                }
                c = format.charAt(i);
                switch (c) {
                    case ' ': flags |= FSPACE; i++; break;
                    case '#': flags |= FSHARP; i++; break;
                    case '+': flags |= FPLUS; i++; break;
                    case '-': flags |= FMINUS; i++; break;
                    case '0': flags |= FZERO; i++; break;
                    // '0' is caught above as a flag, so a number here never starts with zero. For
                    // example, "%05d" sets FZERO and then width 5.
                    case '1': case '2': case '3': case '4': case '5': case '6': case '7': case '8': case '9': {
                        long n = 0;
                        while (i < len && Character.isDigit(format.charAt(i))) {
                            n = n * 10 + (format.charAt(i++) - '0');
                            // Checking after every digit keeps n at most Integer.MAX_VALUE before
                            // the next multiply, so the long itself never overflows.
                            if (n > Integer.MAX_VALUE) throw runtime.newArgumentError("width too big");
                        }
                        // In "%2$s" the number is an argument index, not a width.
                        if (i < len && format.charAt(i) == '$') {
                            if (arg != null) throw runtime.newArgumentError("value given twice - " + n + "$");
                            arg = numbered((int) n);
                            i++;
                        } else {
                            if ((flags & FWIDTH) != 0) throw runtime.newArgumentError("width given twice");
                            width = (int) n;
                            flags |= FWIDTH;
                        }
                        break;
                    }
                    case '*': {
                        if ((flags & FWIDTH) != 0) throw runtime.newArgumentError("width given twice");
                        i++;
                        // starArgument and skipStarPosition both parse from the character after
                        // '*'. The first reads the value and the second moves past an optional
                        // "digits$".
                        width = starArgument(i);
                        i = skipStarPosition(i);
                        flags |= FWIDTH;
                        // A negative width means left-justify, so sprintf("%*d", -5, 1) gives "1
                        // ".
                        if (width < 0) {
                            flags |= FMINUS;
                            width = -width;
                        }
                        break;
                    }
                    case '.': {
                        if ((flags & FPREC) != 0) throw runtime.newArgumentError("precision given twice");
                        flags |= FPREC;
                        i++;
                        if (i < len && format.charAt(i) == '*') {
                            i++;
                            prec = starArgument(i);
                            i = skipStarPosition(i);
                            // A negative precision from `*` counts as no precision at all.
                            if (prec < 0) flags &= ~FPREC;
                        } else {
                            // A '.' with no digits gives precision 0. For example, "%.f" of 2.5
                            // rounds half-even to "2".
                            long n = 0;
                            while (i < len && Character.isDigit(format.charAt(i))) {
                                n = n * 10 + (format.charAt(i++) - '0');
                                if (n > Integer.MAX_VALUE) throw runtime.newArgumentError("precision too big");
                            }
                            prec = (int) n;
                        }
                        break;
                    }
                    // "%\n" emits a literal '%'. i is not advanced, so the newline is copied by
                    // the outer loop.
                    case '\n':
                        out.append('%');
                        done = true;
                        break;
                    case '%':
                        // "%%" takes no flags, so "%-%" raises.
                        if (flags != 0) throw runtime.newArgumentError("illegal format character - %");
                        out.append('%');
                        i++;
                        done = true;
                        break;
                    case 'c': case 's': case 'p': case 'd': case 'i': case 'u': case 'x': case 'X': case 'o':
                    case 'b': case 'B': case 'f': case 'e': case 'E': case 'g': case 'G':
                        // An n$ seen earlier in this directive has already set arg; otherwise the
                        // next sequential argument is taken.
                        if (arg == null) arg = next();
                        convert(c, flags, width, prec, arg);
                        i++;
                        done = true;
                        break;
                    default:
                        // Any other character raises, including a '$' that no digits precede.
                        throw runtime.newArgumentError("malformed format string - %" + c);
                }
            }
        }
    }

    /** The value of a `*` (or `*n$`) width or precision that starts at format[i]. */
    private int starArgument(int i) {
        // Digits after '*' count as an argument index only when a '$' follows them. Otherwise the
        // next sequential argument is used and the digits are left for the caller's loop.
        int j = i;
        int n = 0;
        while (j < format.length() && Character.isDigit(format.charAt(j))) n = n * 10 + (format.charAt(j++) - '0');
        IRubyObject value = j > i && j < format.length() && format.charAt(j) == '$' ? numbered(n) : next();
        return RubyNumeric.num2int(value);
    }

    private int skipStarPosition(int i) {
        int j = i;
        while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
        // Returns the index after the '$' when "digits$" is present, or i unchanged so no
        // characters are consumed.
        return j > i && j < format.length() && format.charAt(j) == '$' ? j + 1 : i;
    }

    private void pad(String body, int flags, int width) {
        // When body is longer than width, fill is negative and nothing is padded; body is never
        // truncated.
        int fill = width - body.length();
        if ((flags & FMINUS) == 0) for (int k = 0; k < fill; k++) out.append(' ');
        out.append(body);
        if ((flags & FMINUS) != 0) for (int k = 0; k < fill; k++) out.append(' ');
    }

    private void convert(char type, int flags, int width, int prec, IRubyObject arg) {
        ThreadContext context = runtime.getCurrentContext();
        switch (type) {
            case 'c': {
                int ch;
                // A non-empty string gives its first char. Anything else is converted to an
                // integer and keeps its low 8 bits, so 321 becomes 65 and prints "A".
                if (arg instanceof RubyString && ((RubyString) arg).strLength() > 0) ch = ((RubyString) arg).getValue().charAt(0);
                else ch = RubyNumeric.num2int(arg) & 0xff;
                pad(String.valueOf((char) ch), flags, width);
                return;
            }
            case 's':
            case 'p': {
                String text = type == 's' ? arg.asString().toString() : RubyObject.inspect(context, arg).toString();
                // The precision truncates to that many chars, so "%.2s" of "hello" gives "he".
                if ((flags & FPREC) != 0 && prec < text.length()) text = text.substring(0, prec);
                pad(text, flags, width);
                return;
            }
            case 'd': case 'i': case 'u':
                formatInteger(toInteger(arg), 10, type, flags, width, prec);
                return;
            case 'x': case 'X':
                formatInteger(toInteger(arg), 16, type, flags, width, prec);
                return;
            case 'o':
                formatInteger(toInteger(arg), 8, type, flags, width, prec);
                return;
            case 'b': case 'B':
                formatInteger(toInteger(arg), 2, type, flags, width, prec);
                return;
            // Only f, e, E, g and G reach this point, because run calls convert with no other
            // letters.
            default:
                formatFloat(toFloat(arg), type, flags, width, prec);
        }
    }

    // ---- integers

    /** An integer argument: Kernel#Integer's conversion (nil is 0). */
    private BigInteger toInteger(IRubyObject arg) {
        // Going through Kernel#Integer lets floats and numeric strings take the same path as
        // Integer(...) in Ruby.
        return RubyNumeric.bigValue(RubyKernel.new_integer(runtime.getKernel(), arg));
    }

    /** The shortest two's complement digits of a negative value, starting with the all-ones digit. */
    private static String twosComplement(BigInteger value, int base) {
        BigInteger b = BigInteger.valueOf(base);
        BigInteger magnitude = value.negate();
        int n = 1;
        BigInteger power = BigInteger.ONE; // base^(n-1)
        // The loop ends with power the smallest base^k that is at least the magnitude.
        while (power.compareTo(magnitude) < 0) {
            power = power.multiply(b);
            n++;
        }
        // Since -power <= value < 0, power*base + value lies in [(base-1)*power, base*power), so
        // its top digit is always base-1. For -255 in base 16, power is 256 and 4096 - 255 = 3841,
        // which prints as "f01".
        return power.multiply(b).add(value).toString(base);
    }

    private void formatInteger(BigInteger value, int base, char type, int flags, int width, int prec) {
        boolean negative = value.signum() < 0;
        String sign = "";
        String digits;
        boolean dots = false;
        // Decimal values, non-negative values, and values with a '+' or ' ' flag print a plain
        // sign and magnitude. Only negative %x, %o and %b without a sign flag use two's
        // complement.
        if (base == 10 || !negative || (flags & (FPLUS | FSPACE)) != 0) {
            if (negative) sign = "-";
            else if ((flags & FPLUS) != 0) sign = "+";
            else if ((flags & FSPACE) != 0) sign = " ";
            digits = value.abs().toString(base);
        } else {
            digits = twosComplement(value, base);
            dots = true;
        }
        if (type == 'X') digits = digits.toUpperCase();
        String prefix = "";
        // Zero never gets a prefix, so "%#x" of 0 prints "0". Octal in two's complement form also
        // gets no "0".
        if ((flags & FSHARP) != 0 && value.signum() != 0) {
            switch (type) {
                case 'o': prefix = dots ? "" : "0"; break;
                case 'x': prefix = "0x"; break;
                case 'X': prefix = "0X"; break;
                case 'b': prefix = "0b"; break;
                case 'B': prefix = "0B"; break;
                default: break;
            }
        }
        char fill = '0';
        if (dots) {
            // The padding digit repeats the all-ones digit so that the padded value still reads as
            // negative.
            fill = base == 16 ? (type == 'X' ? 'F' : 'f') : base == 8 ? '7' : '1';
            // The two ".." characters count toward both width and precision. Without FPREC, prec
            // becomes -2 here and is reset to len below.
            width -= 2;
            prec -= 2;
        }
        int len = digits.length();
        width -= sign.length() + prefix.length();
        // Zero padding applies only when '0' is given with neither '-' nor a precision, and the
        // remaining width becomes the minimum digit count. For "%05d" of -42, the width drops to 4
        // after the sign, giving "-0042". For "%08x" of -255, the width drops to 6 and the digits
        // are "f01", giving "..ffff01".
        if ((flags & (FZERO | FMINUS | FPREC)) == FZERO) {
            prec = width;
            width = 0;
        } else {
            // Otherwise the precision is a minimum digit count, so "%.3d" of 7 gives "007".
            if ((flags & FPREC) == 0 || prec < len) prec = len;
            // The width left over becomes space padding; a negative value adds none.
            width -= prec;
        }
        if ((flags & FMINUS) == 0) for (int k = 0; k < width; k++) out.append(' ');
        out.append(sign).append(prefix);
        if (dots) out.append("..");
        for (int k = len; k < prec; k++) out.append(fill);
        out.append(digits);
        if ((flags & FMINUS) != 0) for (int k = 0; k < width; k++) out.append(' ');
    }

    // ---- floats

    /** A float argument: Kernel#Float's conversion. */
    private double toFloat(IRubyObject arg) {
        return ((RubyFloat) RubyKernel.new_float(runtime.getKernel(), arg)).getValue();
    }

    private void formatFloat(double value, char type, int flags, int width, int prec) {
        // 1 / -0.0 is -Infinity, so negative zero keeps its sign and prints as "-0.000000".
        boolean negative = value < 0 || (value == 0 && 1 / value < 0);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            String body = Double.isNaN(value) ? "NaN" : "Inf";
            // NaN never takes '-'. Both NaN and Inf are padded with spaces even under the '0'
            // flag.
            String sign = !Double.isNaN(value) && value < 0 ? "-" : (flags & FPLUS) != 0 ? "+" : (flags & FSPACE) != 0 ? " " : "";
            pad(sign + body, flags, width);
            return;
        }
        if ((flags & FPREC) == 0) prec = 6;
        boolean sharp = (flags & FSHARP) != 0;
        // new BigDecimal(double) holds the exact binary value, so rounding sees what C sees. 2.675
        // is stored just below 2.675, so "%.2f" gives "2.67". HALF_EVEN only matters on exact ties
        // such as 0.125, which gives "0.12".
        BigDecimal abs = new BigDecimal(Math.abs(value));
        String body;
        switch (type) {
            case 'f': body = fixed(abs, prec, sharp); break;
            case 'e': case 'E': body = exponential(abs, prec, sharp, type == 'E'); break;
            default: body = general(abs, prec, sharp, type == 'G'); break;
        }
        String sign = negative ? "-" : (flags & FPLUS) != 0 ? "+" : (flags & FSPACE) != 0 ? " " : "";
        int fill = width - sign.length() - body.length();
        if ((flags & FMINUS) != 0) {
            out.append(sign).append(body);
            for (int k = 0; k < fill; k++) out.append(' ');
        } else if ((flags & FZERO) != 0) {
            out.append(sign);
            for (int k = 0; k < fill; k++) out.append('0');
            out.append(body);
        } else {
            for (int k = 0; k < fill; k++) out.append(' ');
            out.append(sign).append(body);
        }
    }

    private static String fixed(BigDecimal abs, int prec, boolean sharp) {
        // toPlainString keeps large values out of exponent notation.
        String text = abs.setScale(prec, RoundingMode.HALF_EVEN).toPlainString();
        // '#' keeps the decimal point at precision 0, so "%#.0f" of 3.0 gives "3.".
        return prec == 0 && sharp ? text + "." : text;
    }

    private static String exponential(BigDecimal abs, int prec, boolean sharp, boolean upper) {
        String digits;
        int exponent;
        // Zero is handled apart because it has no leading digit to take an exponent from; it
        // prints as "0.000000e+00".
        if (abs.signum() == 0) {
            digits = "0";
            exponent = 0;
        } else {
            // Rounding to prec+1 significant digits gives the mantissa digits, and the exponent
            // follows from the precision and scale. For 12345.678 with prec 2, the result has
            // unscaled value 123, scale -2 and precision 3, so the exponent is 3 + 2 - 1 = 4,
            // giving "1.23e+04".
            BigDecimal rounded = abs.round(new MathContext(prec + 1, RoundingMode.HALF_EVEN));
            digits = rounded.unscaledValue().toString();
            exponent = rounded.precision() - rounded.scale() - 1;
        }
        StringBuilder text = new StringBuilder();
        text.append(digits.charAt(0));
        if (prec > 0 || sharp) text.append('.');
        // The unscaled value can be shorter than prec+1 digits. 1.0 gives "1", so zeros are filled
        // in to make "1.000000e+00".
        for (int k = 1; k <= prec; k++) text.append(k < digits.length() ? digits.charAt(k) : '0');
        text.append(upper ? 'E' : 'e').append(exponent < 0 ? '-' : '+');
        int e = Math.abs(exponent);
        // The exponent always has at least two digits.
        if (e < 10) text.append('0');
        text.append(e);
        return text.toString();
    }

    private static String general(BigDecimal abs, int prec, boolean sharp, boolean upper) {
        // A %g precision of 0 is treated as 1 significant digit.
        int p = prec == 0 ? 1 : prec;
        int exponent = 0;
        if (abs.signum() != 0) {
            BigDecimal rounded = abs.round(new MathContext(p, RoundingMode.HALF_EVEN));
            // The exponent is taken after rounding to p digits. With p = 5, 99999.5 rounds
            // half-even to 100000, so the exponent is 5 and the exponential form is chosen, giving
            // "1e+05".
            exponent = rounded.precision() - rounded.scale() - 1;
        }
        String text;
        if (exponent < -4 || exponent >= p) {
            text = exponential(abs, p - 1, sharp, upper);
            if (!sharp) {
                int e = text.indexOf(upper ? 'E' : 'e');
                // Trailing zeros are stripped from the mantissa only, so 1e10 goes from
                // "1.00000e+10" to "1e+10".
                text = stripZeros(text.substring(0, e)) + text.substring(e);
            }
        } else {
            // Using p-1-exponent decimals yields p significant digits. With p = 6, 3.14159 has
            // exponent 0 and gets 5 decimals. 0.0001 has exponent -4 and gets 9 decimals, giving
            // "0.000100000", which is stripped to "0.0001".
            text = fixed(abs, p - 1 - exponent, sharp);
            if (!sharp) text = stripZeros(text);
        }
        return text;
    }

    private static String stripZeros(String text) {
        // Text without a point is returned as is, so a value like "100" keeps its zeros.
        if (text.indexOf('.') < 0) return text;
        int end = text.length();
        while (text.charAt(end - 1) == '0') end--;
        // A bare point left after stripping is dropped, so "2.000" becomes "2".
        if (text.charAt(end - 1) == '.') end--;
        return text.substring(0, end);
    }
}
