/*
 * Implements Ruby's Regexp class on top of java.util.regex. Ruby 1.8 source is rewritten by
 * translate, with translateEscape, translateClass, translateBackref and readMetaEscape, and
 * compiled once by compile. The Ruby-visible methods are registered in createRegexpClass and lead
 * into search or searchFrom, which wrap a java Matcher in RubyMatchData and set $~. When the UTF-8
 * mode applies, utf8 lazily compiles a second pattern from decoded source and caches the last
 * decoded text, so repeated searches over one string reuse its index maps. A Regexp that was
 * allocated but never initialized has a null pattern, and check turns any use of it into a
 * TypeError.
 */
package org.jruby;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A Regexp: Ruby 1.8 regexp source translated to java.util.regex. Ruby's `^` and `$` are line
 * anchors (MULTILINE), only `\n` ends a line (UNIX_LINES), Ruby's `m` option is DOTALL, and the
 * `x` option is applied while translating (Java's COMMENTS flag would also drop white space inside
 * character classes). Options: i=1, x=2, m=4; a fixed kcode adds n=16, e=32, s=48, u=64. With
 * kcode u (or none fixed while $KCODE is UTF8) source and text are matched as UTF-8 characters, \w
 * (and so \b, written with \w) matching every multibyte one, and offsets are mapped back to bytes.
 */
public class RubyRegexp extends RubyObject {
    /**
     * Option bits as Ruby exposes them through the Regexp constants and #options; translate
     * handles EXTENDED itself, and compile maps the other two to Java flags.
     */
    public static final int IGNORECASE = 1, EXTENDED = 2, MULTILINE = 4;
    /**
     * KCODE_MASK covers the four kcode values 16, 32, 48 and 64. UTF8 is internal only: utf8
     * passes it to compile to widen \w, and initialize masks it out of the stored options.
     */
    private static final int KCODE_MASK = 0x70, UTF8 = 0x80;

    private String source;
    private int options;
    /**
     * pattern stays null until initialize runs, which is what check tests. utf8Pattern is built on
     * first need by utf8 and dropped by initialize because it derives from the old source.
     */
    private Pattern pattern, utf8Pattern;
    /**
     * Reuse is decided by String.equals on the text, so equal content from another string object
     * also hits the cache. Only one text is remembered at a time.
     */
    private Utf8 decoded; // the last text matched as UTF-8, kept for the searches of one scan or gsub

    /**
     * text decoded as UTF-8 (a byte of no valid sequence stays one char); toByte maps char indexes
     * to byte indexes, toChar byte indexes to char indexes (rounding up).
     */
    private record Utf8(String text, String chars, int[] toByte, int[] toChar) {}

    /** An escape in translated (java.util.regex) source. */
    private static final Pattern JAVA_ESCAPE = Pattern.compile("\\\\.", Pattern.DOTALL);
    /** An escape; group 1 or 2 when it is \xHH or \NNN of a byte from 0x80, which Ruby 1.8 matches as that byte (so it decodes as one). */
    private static final Pattern BYTE_ESCAPE = Pattern.compile("\\\\(?:x([89a-fA-F][0-9a-fA-F])|([23][0-7]{2})|.)", Pattern.DOTALL);

    /**
     * The allocator's constructor: fields stay unset, so every checked method raises
     * "uninitialized Regexp" until initialize runs.
     */
    public RubyRegexp(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /** A Regexp of source with options (i x m and kcode bits); RegexpError when it does not compile. */
    public static RubyRegexp newRegexp(Ruby runtime, String source, int options) {
        RubyRegexp regexp = new RubyRegexp(runtime, runtime.getClass("Regexp"));
        // A RegexpError from compile leaves the new object unreturned; callers never see a
        // half-built Regexp.
        regexp.initialize(source, options);
        return regexp;
    }

    private void initialize(String source, int options) {
        // compile runs before any field is assigned, so a source that fails to compile leaves an
        // existing Regexp's previous state intact.
        this.pattern = compile(getRuntime(), source, options);
        this.utf8Pattern = null;
        this.source = source;
        // Only i, x, m and kcode bits are kept, e.g. options 0x87 (UTF8 plus i, x and m) is stored
        // as 7, so equality and #options never see internal bits.
        this.options = options & (IGNORECASE | EXTENDED | MULTILINE | KCODE_MASK);
    }

    public Pattern getPattern() {
        // Throws a TypeError for an allocated but uninitialized Regexp instead of answering a null
        // Pattern.
        check();
        return pattern;
    }

    public String getSource() {
        check();
        return source;
    }

    /**
     * Unlike the Ruby-level options method, there is no check here: an uninitialized Regexp
     * answers 0.
     */
    public int getOptions() { return options; }

    private void check() {
        if (pattern == null) throw getRuntime().newTypeError("uninitialized Regexp");
    }

    /**
     * Each Ruby method is bound to a RubyRegexpInvoker whose index picks the implementation;
     * aliases are registered with the same index (new and compile 9, == and eql? 10, quote and
     * escape 14).
     */
    public static RubyClass createRegexpClass(Ruby runtime) {
        RubyClass regexpClass = runtime.defineClass("Regexp", runtime.getObject());
        regexpClass.setAllocator((r, k) -> new RubyRegexp(r, k));
        regexpClass.setConstant("IGNORECASE", runtime.newFixnum(IGNORECASE));
        regexpClass.setConstant("EXTENDED", runtime.newFixnum(EXTENDED));
        regexpClass.setConstant("MULTILINE", runtime.newFixnum(MULTILINE));
        regexpClass.defineMethod("casefold?", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 0), 0, 0);
        regexpClass.defineMethod("===", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 1), 1, 1);
        regexpClass.defineMethod("hash", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 2), 0, 0);
        regexpClass.defineMethod("initialize_copy", new RubyRegexpInvoker(regexpClass, Visibility.PRIVATE, 3), 1, 1);
        regexpClass.defineMethod("initialize", new RubyRegexpInvoker(regexpClass, Visibility.PRIVATE, 4), 0, 3);
        regexpClass.defineMethod("inspect", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 5), 0, 0);
        regexpClass.defineMethod("kcode", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 6), 0, 0);
        regexpClass.defineSingletonMethod("last_match", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 7), 0, 1);
        regexpClass.defineMethod("match", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 8), 1, 1);
        regexpClass.defineSingletonMethod("new", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 9), 1, 3);
        regexpClass.defineSingletonMethod("compile", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 9), 1, 3);
        regexpClass.defineMethod("==", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 10), 1, 1);
        regexpClass.defineMethod("eql?", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 10), 1, 1);
        regexpClass.defineMethod("=~", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 11), 1, 1);
        regexpClass.defineMethod("~", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 12), 0, 0);
        regexpClass.defineMethod("options", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 13), 0, 0);
        regexpClass.defineSingletonMethod("quote", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 14), 1, 2);
        regexpClass.defineSingletonMethod("escape", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 14), 1, 2);
        regexpClass.defineMethod("source", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 15), 0, 0);
        regexpClass.defineMethod("to_s", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 16), 0, 0);
        regexpClass.defineSingletonMethod("union", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 17), 0, -1);
        return regexpClass;
    }

    // ---- searching

    /**
     * Searches str from start (a char index); sets the caller's $~ to the MatchData, or to nil
     * when there is none, and answers the MatchData or null.
     */
    public RubyMatchData search(ThreadContext context, RubyString str, int start) {
        // start is an index into the Java String form of str. $~ is set on a miss as well, so a
        // failed match clears the previous MatchData.
        RubyMatchData match = searchFrom(str.toString(), start);
        context.setBackRef(match == null ? getRuntime().getNil() : match);
        return match;
    }

    /** The first match at or after start in text, without touching $~; null when none. */
    public RubyMatchData searchFrom(String text, int start) {
        // An out-of-range start answers null rather than letting Matcher.find throw. start equal
        // to the length is still searched, so a pattern that can match empty finds the end.
        if (start < 0 || start > text.length()) return null;
        // Plain path: Java char offsets are the answer's offsets, so the index map passed to
        // RubyMatchData is null.
        Utf8 utf8 = utf8(text);
        if (utf8 == null) {
            Matcher matcher = getPattern().matcher(text);
            return matcher.find(start) ? new RubyMatchData(getRuntime(), this, text, matcher, null) : null;
        }
        Matcher matcher = utf8Pattern.matcher(utf8.chars);
        // In UTF-8 mode start is a byte index; toChar maps it to a decoded char index, rounding up
        // inside a sequence. For bytes C3 A9 21, toChar is [0,1,1,2], so start 1 begins at the
        // char after the two-byte one.
        return matcher.find(utf8.toChar[start]) ? new RubyMatchData(getRuntime(), this, text, matcher, utf8.toByte) : null;
    }

    /** The match starting nearest before or at pos, searching backwards (String#rindex). */
    public RubyMatchData searchBackward(String text, int pos) {
        // Tries every start from pos down to 0 with lookingAt, so the first hit is the match
        // beginning nearest before or at pos.
        Utf8 utf8 = utf8(text);
        String subject = utf8 == null ? text : utf8.chars;
        Matcher matcher = (utf8 == null ? getPattern() : utf8Pattern).matcher(subject);
        // Transparent bounds let lookbehind and \b see the text before the region; non-anchoring
        // bounds stop ^ and \A from matching at each region start.
        matcher.useTransparentBounds(true);
        matcher.useAnchoringBounds(false);
        for (int p = Math.min(pos, text.length()); p >= 0; p--) {
            int c = utf8 == null ? p : utf8.toChar[p];
            // Skips byte positions inside a multibyte character: toChar rounds up there, so the
            // char's first byte differs from p. For bytes C3 A9 21, p=1 gives c=1, but toByte[1]
            // is 2, so p=1 is not tried.
            if (utf8 != null && utf8.toByte[c] != p) continue;
            matcher.region(c, subject.length());
            if (matcher.lookingAt()) return new RubyMatchData(getRuntime(), this, text, matcher, utf8 == null ? null : utf8.toByte);
        }
        return null;
    }

    /** text decoded for a UTF-8 match (kcode u, or none fixed while $KCODE is UTF8), else null. */
    private Utf8 utf8(String text) {
        int kcode = options & KCODE_MASK;
        // kcode 64 is u; kcode 0 means none fixed, which falls back to the runtime $KCODE. The
        // fixed kcodes n, e and s always use the plain pattern.
        if (kcode != 64 && (kcode != 0 || !getRuntime().getKCode().equals("UTF8"))) return null;
        // Before decoding the source, \xHH and \NNN escapes of bytes 0x80 and up become the raw
        // byte chars, so decodeUtf8 joins them with their neighbours: \xC3\xA9 becomes one é. Any
        // other escape is matched as a pair and kept, so an escaped backslash is never misread.
        // The UTF8 bit makes compile widen \w.
        if (utf8Pattern == null) utf8Pattern = compile(getRuntime(), decodeUtf8(BYTE_ESCAPE.matcher(getSource()).replaceAll(m -> Matcher.quoteReplacement(m.group(1) != null
                ? (char) Integer.parseInt(m.group(1), 16) + "" : m.group(2) != null ? (char) Integer.parseInt(m.group(2), 8) + "" : m.group()))).chars, options | UTF8);
        // Only the most recent text is cached; a search over a different text replaces it.
        Utf8 last = decoded;
        if (last == null || !last.text.equals(text)) decoded = last = decodeUtf8(text);
        return last;
    }

    /**
     * Treats each char of text as one byte and builds chars, the decoded string, together with the
     * two index maps, each with an end entry.
     */
    private static Utf8 decodeUtf8(String text) {
        int n = text.length();
        StringBuilder chars = new StringBuilder(n);
        int[] toByte = new int[n + 1], toChar = new int[n + 1];
        for (int i = 0, len; i < n; i += len) {
            int c = text.charAt(i), cp = c;
            // Lead bytes below 0xC2 stand alone. These are ASCII bytes, continuation bytes, and
            // 0xC0 and 0xC1, which could only begin overlong forms. So do bytes above 0xF4.
            len = c < 0xc2 || c > 0xf4 ? 1 : c < 0xe0 ? 2 : c < 0xf0 ? 3 : 4;
            if (len > 1) {
                int j = 1;
                // 0x7f >> len keeps the lead byte's payload bits: 0x1f for two-byte sequences,
                // 0x0f for three, 0x07 for four.
                cp = c & (0x7f >> len);
                while (j < len && i + j < n && (text.charAt(i + j) & 0xc0) == 0x80) cp = cp << 6 | text.charAt(i + j++) & 0x3f;
                // Falls back to the lone lead byte when the sequence is cut short, overlong (below
                // 0x800 for three bytes, 0x10000 for four), a surrogate, or past U+10FFFF. The
                // following bytes are then decoded on their own.
                if (j < len || cp < (len == 3 ? 0x800 : 0x10000) && len > 2 || cp >= 0xd800 && cp < 0xe000 || cp > 0x10ffff) {
                    cp = c;
                    len = 1;
                }
            }
            // toByte is written before and after the append because a supplementary code point
            // adds two chars. Both surrogate halves must map to the same first byte i.
            toChar[i] = chars.length();
            toByte[chars.length()] = i;
            chars.appendCodePoint(cp);
            toByte[chars.length() - 1] = i;
            // The trailing bytes of a sequence map to the next char index, which is the rounding
            // up that searchFrom and searchBackward rely on.
            for (int j = 1; j < len; j++) toChar[i + j] = chars.length();
        }
        // End entries let an offset equal to the length map both ways, e.g. the end of a match
        // that reaches the end of the text.
        toChar[n] = chars.length();
        toByte[chars.length()] = n;
        return new Utf8(text, chars.toString(), toByte, toChar);
    }

    /** The pattern argument of String methods: a Regexp as is, a String quoted (or compiled when quote is false). */
    public static RubyRegexp getPattern(Ruby runtime, IRubyObject pattern, boolean quote) {
        // A Regexp is answered as is. Anything else must be a String or respond to to_str, else
        // TypeError, and gets a fresh Regexp with no options.
        if (pattern instanceof RubyRegexp) return (RubyRegexp) pattern;
        if (!(pattern instanceof RubyString)) {
            if (!pattern.respondsTo("to_str")) {
                throw runtime.newTypeError("wrong argument type " + typeNameForError(pattern) + " (expected Regexp)");
            }
            pattern = pattern.convertToString();
        }
        String text = pattern.toString();
        // With quote set, the text matches literally: "a.b" becomes the source a\.b.
        return newRegexp(runtime, quote ? quote(text) : text, 0);
    }

    /** The operand of =~, match and ===: nil stays nil, a Symbol becomes its name, others go through to_str. */
    private RubyString operand(IRubyObject arg) {
        // A null answer tells match_m to set $~ to nil and answer nil instead of raising.
        if (arg.isNil()) return null;
        if (arg instanceof RubySymbol) return getRuntime().newString(arg.asJavaString());
        return arg.convertToString();
    }

    // ---- Ruby methods

    public static IRubyObject newInstance(IRubyObject recv, IRubyObject[] args) {
        // Allocates through the class's allocator, then calls initialize dynamically, so a
        // subclass's own initialize runs and its instances keep their class.
        Ruby runtime = recv.getRuntime();
        IRubyObject regexp = ((RubyClass) recv).allocate();
        regexp.callMethod(runtime.getCurrentContext(), "initialize", args);
        return regexp;
    }

    /** initialize(source_or_regexp, options = nil, kcode = nil). */
    public IRubyObject initialize_m(IRubyObject[] args) {
        Ruby runtime = getRuntime();
        // With a Regexp argument, its source and all its options, kcode included, are taken; extra
        // arguments only produce a warning.
        if (args.length == 0 || args.length > 3) throw runtime.newArgumentError("wrong number of arguments");
        String src;
        int flags = 0;
        if (args[0] instanceof RubyRegexp) {
            RubyRegexp other = (RubyRegexp) args[0];
            if (args.length > 1) runtime.warn("flags" + (args.length == 3 ? " and encoding" : "") + " ignored");
            src = other.getSource();
            flags = other.options;
        } else {
            if (args.length >= 2) {
                // A Fixnum is used as a bit set, which initialize masks; any other true value
                // means IGNORECASE, while nil and false leave no options.
                if (args[1] instanceof RubyFixnum) flags = (int) ((RubyFixnum) args[1]).getLongValue();
                else if (args[1].isTrue()) flags = IGNORECASE;
            }
            if (args.length == 3 && !args[2].isNil()) {
                String kcode = args[2].convertToString().toString();
                // A kcode argument replaces any kcode bits given in the flags, and only its first
                // letter counts: ("a", 1, "u8") gives 1|64 = 65. An empty string or an unknown
                // letter leaves no kcode.
                flags &= ~KCODE_MASK;
                if (kcode.length() > 0) {
                    switch (kcode.charAt(0)) {
                        case 'n': case 'N': flags |= 16; break;
                        case 'e': case 'E': flags |= 32; break;
                        case 's': case 'S': flags |= 48; break;
                        case 'u': case 'U': flags |= 64; break;
                        default: break;
                    }
                }
            }
            src = args[0].convertToString().toString();
        }
        // The frozen test comes after all argument conversion and before any field changes.
        testFrozen("Regexp");
        initialize(src, flags);
        return this;
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        // Copies the compiled Pattern objects by reference; java.util.regex Patterns are
        // immutable. decoded is not copied, so the copy decodes text again on its first UTF-8
        // search.
        if (arg == this) return this;
        if (!(arg instanceof RubyRegexp)) {
            throw getRuntime().newTypeError("wrong argument type " + typeNameForError(arg) + " (expected Regexp)");
        }
        RubyRegexp other = (RubyRegexp) arg;
        // The source Regexp must be initialized; an uninitialized one raises TypeError here.
        other.check();
        source = other.source;
        options = other.options;
        pattern = other.pattern;
        utf8Pattern = other.utf8Pattern;
        return this;
    }

    public IRubyObject source() {
        return getRuntime().newString(getSource());
    }

    public IRubyObject options() {
        check();
        return getRuntime().newFixnum(options);
    }

    public IRubyObject casefold_p() {
        check();
        return getRuntime().newBoolean((options & IGNORECASE) != 0);
    }

    /** kcode: "none", "euc", "sjis" or "utf8" when the regexp has a fixed kcode, else nil. */
    public IRubyObject kcode() {
        check();
        // Maps the stored kcode bits back to names; no fixed kcode gives nil even while $KCODE is
        // set.
        switch (options & KCODE_MASK) {
            case 16: return getRuntime().newString("none");
            case 32: return getRuntime().newString("euc");
            case 48: return getRuntime().newString("sjis");
            case 64: return getRuntime().newString("utf8");
            default: return getRuntime().getNil();
        }
    }

    /** inspect: `/source/mixn`, with unescaped slashes and non-printing bytes escaped. */
    public IRubyObject inspect() {
        check();
        StringBuilder text = new StringBuilder("/");
        // For example source a/b with options 5 shows as /a\/b/mi: slash escaped, then the m flag,
        // then i, in that order.
        appendSource(text, source);
        text.append('/');
        if ((options & MULTILINE) != 0) text.append('m');
        if ((options & IGNORECASE) != 0) text.append('i');
        if ((options & EXTENDED) != 0) text.append('x');
        switch (options & KCODE_MASK) {
            case 16: text.append('n'); break;
            case 32: text.append('e'); break;
            case 48: text.append('s'); break;
            case 64: text.append('u'); break;
            default: break;
        }
        return getRuntime().newString(text.toString());
    }

    /** to_s: `(?i-mx:source)`, folding a source that is itself one option group into its options. */
    public IRubyObject to_s() {
        check();
        // Peels leading option groups off the source. A bare (?mi) has its flags folded into opts
        // and the loop goes on. A group ending in a colon is folded only when it spans the whole
        // source. For example "(?i:a)" with options 0 gives "(?i-mx:a)".
        int opts = options;
        String src = source;
        int p = 0, len = src.length();
        // At least four chars are needed for the shortest group, "(?i)".
        while (len - p >= 4 && src.charAt(p) == '(' && src.charAt(p + 1) == '?') {
            int q = p + 2;
            int o = opts;
            while (q < len && "mix".indexOf(src.charAt(q)) >= 0) o |= optionBit(src.charAt(q++));
            // A '-' counts only when something follows it, so a source cut short after '-' is not
            // folded.
            if (q + 1 < len && src.charAt(q) == '-') {
                q++;
                while (q < len && "mix".indexOf(src.charAt(q)) >= 0) o &= ~optionBit(src.charAt(q++));
            }
            if (q < len && src.charAt(q) == ')') {
                opts = o;
                p = q + 1;
                continue;
            }
            // The last char being ')' does not prove it closes this group: for "(?:a)|(b)" the
            // inner text "a)|(b" fails to compile. Everything then resets to the full source and
            // the stored options, dropping any bare groups already folded.
            if (q < len && src.charAt(q) == ':' && src.charAt(len - 1) == ')') {
                String inner = src.substring(q + 1, len - 1);
                try {
                    Pattern.compile(translate(inner, (o & EXTENDED) != 0));
                    opts = o;
                    p = q + 1;
                    len = len - 1;
                } catch (IllegalArgumentException e) {
                    opts = options;
                    p = 0;
                    len = src.length();
                }
            } else {
                opts = options;
                p = 0;
                len = src.length();
            }
            // At most one colon group is examined; after it, or after any other construct, the
            // loop stops.
            break;
        }
        StringBuilder text = new StringBuilder("(?");
        text.append(optionLetters(opts));
        // With all three options on, nothing needs turning off: options 7 gives "(?mix:source)".
        if ((opts & 7) != 7) text.append('-').append(optionLetters(~opts));
        text.append(':');
        appendSource(text, src.substring(p, len));
        text.append(')');
        return getRuntime().newString(text.toString());
    }

    private static int optionBit(char c) {
        // Called only with m, i or x, which callers check with indexOf, so the final branch is x.
        return c == 'm' ? MULTILINE : c == 'i' ? IGNORECASE : EXTENDED;
    }

    private static String optionLetters(int opts) {
        StringBuilder letters = new StringBuilder();
        if ((opts & MULTILINE) != 0) letters.append('m');
        if ((opts & IGNORECASE) != 0) letters.append('i');
        if ((opts & EXTENDED) != 0) letters.append('x');
        return letters.toString();
    }

    /** Appends regexp source as inspect shows it: `/` escaped, non-printing non-space bytes in octal. */
    private static void appendSource(StringBuilder text, String src) {
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            // An escape pair is copied verbatim, so an already escaped slash is not escaped twice.
            if (c == '\\' && i + 1 < src.length()) {
                text.append(c).append(src.charAt(++i));
            } else if (c == '/') {
                text.append("\\/");
            } else if (c >= 0x20 && c <= 0x7e) {
                text.append(c);
            } else if (RubyString.isSpace(c)) {
                text.append(c);
            } else {
                // Other chars are written as three octal digits of their low byte, e.g. char 0x7f
                // as \177.
                text.append(String.format("\\%03o", (int) c & 0xff));
            }
        }
    }

    public IRubyObject op_equal(IRubyObject other) {
        // Identity comes first, so even an uninitialized Regexp equals itself. Otherwise both are
        // checked and must share source and stored options, so /a/ and /a/i differ, as do
        // different kcodes.
        if (this == other) return getRuntime().getTrue();
        if (!(other instanceof RubyRegexp)) return getRuntime().getFalse();
        RubyRegexp re = (RubyRegexp) other;
        check();
        re.check();
        return getRuntime().newBoolean(source.equals(re.source) && options == re.options);
    }

    public boolean eql(IRubyObject other) {
        return op_equal(other).isTrue();
    }

    public boolean equals(Object other) {
        return other instanceof IRubyObject && eql((IRubyObject) other);
    }

    public int hashCode() {
        // Matches op_equal, which compares source and options; an uninitialized Regexp hashes to 0
        // instead of raising.
        return pattern == null ? 0 : source.hashCode() ^ options;
    }

    public IRubyObject hash() {
        return getRuntime().newFixnum(hashCode());
    }

    /** =~: the index of the first match or nil; sets $~. */
    public IRubyObject op_match(IRubyObject arg) {
        // Delegates to match_m so nil handling and $~ are shared; only the answer differs.
        IRubyObject match = match_m(arg);
        return match.isNil() ? match : getRuntime().newFixnum(((RubyMatchData) match).begin(0));
    }

    /** ~: matches against $_. */
    public IRubyObject op_match2() {
        ThreadContext context = getRuntime().getCurrentContext();
        IRubyObject line = context.getLastLine();
        // A $_ that is not a String clears $~ and answers nil.
        if (!(line instanceof RubyString)) {
            context.setBackRef(getRuntime().getNil());
            return getRuntime().getNil();
        }
        RubyMatchData match = search(context, (RubyString) line, 0);
        return match == null ? getRuntime().getNil() : getRuntime().newFixnum(match.begin(0));
    }

    /** ===: true when arg is a String (or has to_str) that matches; sets $~. */
    public IRubyObject eqq(IRubyObject arg) {
        ThreadContext context = getRuntime().getCurrentContext();
        IRubyObject str = arg;
        // Unlike match_m, nil or a value without to_str answers false without raising, and Symbols
        // get no special case.
        if (!(arg instanceof RubyString)) {
            str = arg.respondsTo("to_str") ? arg.convertToString() : null;
        }
        if (str == null) {
            context.setBackRef(getRuntime().getNil());
            return getRuntime().getFalse();
        }
        return getRuntime().newBoolean(search(context, (RubyString) str, 0) != null);
    }

    /** match: the MatchData or nil; sets $~. */
    public IRubyObject match_m(IRubyObject arg) {
        ThreadContext context = getRuntime().getCurrentContext();
        // nil clears $~; Symbols match by name; any other value goes through to_str.
        RubyString str = operand(arg);
        if (str == null) {
            context.setBackRef(getRuntime().getNil());
            return getRuntime().getNil();
        }
        RubyMatchData match = search(context, str, 0);
        return match == null ? getRuntime().getNil() : match;
    }

    /** Regexp.last_match(n = nil): $~, or $~[n]. */
    public static IRubyObject last_match_s(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        IRubyObject match = runtime.getCurrentContext().getBackRef();
        // Answers $~ itself when no index is given, and nil when $~ is nil whatever the index.
        if (args.length == 0 || match.isNil()) return match;
        return ((RubyMatchData) match).op_aref(args);
    }

    /** Regexp.quote(str) / escape: backslashes before regexp metacharacters. */
    public static IRubyObject quote(IRubyObject recv, IRubyObject[] args) {
        IRubyObject arg = args[0];
        // A Symbol is quoted by its name, anything else through to_str.
        String text = arg instanceof RubySymbol ? arg.asJavaString() : arg.convertToString().toString();
        return recv.getRuntime().newString(quote(text));
    }

    public static String quote(String text) {
        // The builder is created only at the first char that needs escaping; a string with nothing
        // to escape comes back as the same String object.
        StringBuilder quoted = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String replacement;
            switch (c) {
                case '[': case ']': case '{': case '}': case '(': case ')': case '|': case '-':
                case '*': case '.': case '\\': case '?': case '+': case '^': case '$': case '#':
                    replacement = "\\" + c; break;
                // Blanks and control whitespace get visible escapes, e.g. "a b\n" becomes "a\ b\n"
                // with a literal backslash-n, so the result also survives the x option.
                case ' ': replacement = "\\ "; break;
                case '\t': replacement = "\\t"; break;
                case '\f': replacement = "\\f"; break;
                case '\n': replacement = "\\n"; break;
                case '\r': replacement = "\\r"; break;
                default: replacement = null;
            }
            if (replacement != null && quoted == null) quoted = new StringBuilder(text.substring(0, i));
            if (quoted != null) {
                if (replacement != null) quoted.append(replacement);
                else quoted.append(c);
            }
        }
        return quoted == null ? text : quoted.toString();
    }

    /** Regexp.union(*patterns): strings quoted, regexps as to_s, joined by `|`; /(?!)/ for none. */
    public static IRubyObject union(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        // No arguments gives (?!), an empty negative lookahead that can never match.
        if (args.length == 0) return newInstance(recv, new IRubyObject[] { runtime.newString("(?!)") });
        // A single Regexp is answered unchanged, the same object, not a copy.
        if (args.length == 1 && args[0] instanceof RubyRegexp) return args[0];
        StringBuilder source = new StringBuilder();
        // Regexp parts go through to_s so their own options travel with them: union("a.b", /c/i)
        // has source "a\.b|(?i-mx:c)".
        for (int i = 0; i < args.length; i++) {
            if (i > 0) source.append('|');
            if (args[i] instanceof RubyRegexp) source.append(((RubyRegexp) args[i]).to_s().toString());
            else source.append(quote(args[i].convertToString().toString()));
        }
        return newInstance(recv, new IRubyObject[] { runtime.newString(source.toString()) });
    }

    // ---- compiling

    private static Pattern compile(Ruby runtime, String source, int options) {
        // Ruby's ^ and $ are always line anchors, and only \n ends a line.
        int flags = Pattern.MULTILINE | Pattern.UNIX_LINES;
        if ((options & IGNORECASE) != 0) flags |= Pattern.CASE_INSENSITIVE;
        if ((options & MULTILINE) != 0) flags |= Pattern.DOTALL;
        try {
            String java = translate(source, (options & EXTENDED) != 0);
            // With the UTF8 bit, \w and \W also cover every code point from U+0080. Matching whole
            // escape pairs means an escaped backslash followed by w is never rewritten. The \b and
            // \B lookarounds use \w, so they widen as well.
            if ((options & UTF8) != 0) java = JAVA_ESCAPE.matcher(java).replaceAll(m -> Matcher.quoteReplacement(m.group().equals("\\w")
                    ? "[\\w\\x{80}-\\x{10FFFF}]" : m.group().equals("\\W") ? "[^\\w\\x{80}-\\x{10FFFF}]" : m.group()));
            return Pattern.compile(java, flags);
        } catch (PatternSyntaxException e) {
            throw runtime.newRegexpError(errorMessage(e) + ": /" + source + "/");
        } catch (IllegalArgumentException e) {
            throw runtime.newRegexpError(e.getMessage() + ": /" + source + "/");
        }
    }

    /** Ruby 1.8's wording for the common compile errors, Java's for the rest. */
    private static String errorMessage(PatternSyntaxException e) {
        String description = e.getDescription();
        // Matches Java's descriptions by prefix; any other description passes through unchanged.
        if (description.startsWith("Unclosed group")) return "premature end of regular expression";
        if (description.startsWith("Unmatched closing ')'")) return "unmatched )";
        if (description.startsWith("Unclosed character class")) return "premature end of char-class";
        if (description.startsWith("Dangling meta character")) {
            int quote = description.indexOf('\'');
            // The meta char is taken from just after the first quote in the description, with '*'
            // as fallback. Java's index counts from 0, so "*a" reports "at 1".
            char meta = quote >= 0 && quote + 1 < description.length() ? description.charAt(quote + 1) : '*';
            return "invalid regular expression; there's no previous pattern, to which '" + meta
                    + "' would define cardinality at " + (e.getIndex() + 1);
        }
        return description;
    }

    /** Translates Ruby 1.8 regexp syntax into java.util.regex syntax. */
    static String translate(String src, boolean extended) {
        // groups holds, for each open group, the extended state to restore at its ')'. captures
        // counts plain '(' so translateBackref can tell back references from octal escapes.
        StringBuilder out = new StringBuilder(src.length() + 16);
        Deque<Boolean> groups = new ArrayDeque<Boolean>();
        boolean ext = extended;
        int captures = 0;
        int n = src.length();
        int i = 0;
        while (i < n) {
            char c = src.charAt(i);
            if (c == '\\' && i + 1 < n && src.charAt(i + 1) >= '1' && src.charAt(i + 1) <= '9') {
                i = translateBackref(src, i, out, captures);
            } else if (c == '\\') {
                i = translateEscape(src, i, out, false);
            } else if (c == '[') {
                i = translateClass(src, i, out);
            } else if (c == '(') {
                if (i + 1 < n && src.charAt(i + 1) == '?') {
                    // (?#...) comments are dropped up to the first ')'; without a ')' the source
                    // is rejected.
                    if (i + 2 < n && src.charAt(i + 2) == '#') {
                        int close = src.indexOf(')', i + 3);
                        if (close < 0) throw new IllegalArgumentException("end pattern in group");
                        i = close + 1;
                        continue;
                    }
                    int j = i + 2;
                    StringBuilder on = new StringBuilder(), off = new StringBuilder();
                    boolean newExt = ext;
                    // Ruby m becomes Java's s (DOTALL) and i stays i. x is never passed to Java:
                    // it switches ext, which this loop applies itself.
                    while (j < n && "imx".indexOf(src.charAt(j)) >= 0) {
                        char f = src.charAt(j++);
                        if (f == 'x') newExt = true;
                        else on.append(f == 'm' ? 's' : 'i');
                    }
                    if (j < n && src.charAt(j) == '-') {
                        j++;
                        while (j < n && "imx".indexOf(src.charAt(j)) >= 0) {
                            char f = src.charAt(j++);
                            if (f == 'x') newExt = false;
                            else off.append(f == 'm' ? 's' : 'i');
                        }
                    }
                    // j > i + 2 means at least one flag letter or '-' was read; "(?:" and the
                    // other group kinds fall through to the generic path below.
                    if (j < n && (src.charAt(j) == ')' || src.charAt(j) == ':') && j > i + 2) {
                        String flags = on + (off.length() > 0 ? "-" + off : "");
                        if (src.charAt(j) == ')') {
                            // A bare (?x) emits nothing and pushes nothing, so its ext lasts until
                            // the enclosing group's ')' pops the saved state.
                            if (flags.length() > 0) out.append("(?").append(flags).append(')');
                            ext = newExt;
                        } else {
                            groups.push(ext);
                            ext = newExt;
                            out.append("(?").append(flags).append(':');
                        }
                        i = j + 1;
                        continue;
                    }
                    // Lookarounds, (?: and other group kinds copy their one or two marker chars.
                    // They push ext so their ')' restores it, but add no capture.
                    groups.push(ext);
                    out.append("(?");
                    i += 2;
                    if (i + 1 < n && src.charAt(i) == '<' && (src.charAt(i + 1) == '=' || src.charAt(i + 1) == '!')) {
                        out.append(src, i, i + 2);
                        i += 2;
                    } else if (i < n) {
                        out.append(src.charAt(i++));
                    }
                    continue;
                }
                groups.push(ext);
                out.append('(');
                captures++;
                i++;
            } else if (c == ')') {
                // A ')' with nothing open is still emitted, so Java's compile reports it, which
                // errorMessage words as "unmatched )".
                if (!groups.isEmpty()) ext = groups.pop();
                out.append(')');
                i++;
            } else if (ext && RubyString.isSpace(c)) {
                i++;
            } else if (ext && c == '#') {
                while (i < n && src.charAt(i) != '\n') i++;
            } else if (c == '{') {
                // A valid quantifier is copied, with "{,n}" given a 0 lower bound, as in "a{,3}" →
                // "a{0,3}". Anything else is literal, so "a{x}" → "a\{x\}".
                int j = i + 1;
                int digitsBefore = 0, digitsAfter = 0;
                boolean comma = false;
                while (j < n && Character.isDigit(src.charAt(j))) { j++; digitsBefore++; }
                if (j < n && src.charAt(j) == ',') {
                    comma = true;
                    j++;
                    while (j < n && Character.isDigit(src.charAt(j))) { j++; digitsAfter++; }
                }
                boolean valid = j < n && src.charAt(j) == '}' && (digitsBefore > 0 || (comma && digitsAfter > 0));
                if (valid) {
                    out.append('{');
                    if (digitsBefore == 0) out.append('0');
                    out.append(src, i + 1, j + 1);
                    i = j + 1;
                } else {
                    out.append("\\{");
                    i++;
                }
            } else if (c == '}') {
                out.append("\\}");
                i++;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    /**
     * `\N` outside a class: a back reference, except that a number of two or more digits not
     * below the count of groups opened so far plus one is an octal escape (as in Ruby 1.8).
     */
    private static int translateBackref(String src, int i, StringBuilder out, int captures) {
        int n = src.length();
        int j = i + 1;
        // The number is capped at 100000 so a long run of digits cannot overflow.
        long number = 0;
        while (j < n && Character.isDigit(src.charAt(j))) number = Math.min(100000, number * 10 + (src.charAt(j++) - '0'));
        // One digit is always a back reference. With one group open, "\12" (12 ≥ 2) becomes octal
        // 12 = 10, written \x{a}. "\18" takes only the octal '1', leaving '8' literal.
        if (number > 9 && number >= captures + 1) {
            int value = 0, digits = 0;
            j = i + 1;
            while (digits < 3 && j < n && isOctal(src.charAt(j))) {
                value = value * 8 + (src.charAt(j++) - '0');
                digits++;
            }
            // No octal digit, as in "\89", gives the literal digit '8', and scanning resumes at
            // '9'.
            if (digits == 0) {
                out.append(src.charAt(i + 1));
                return i + 2;
            }
            appendChar(out, value);
            return j;
        }
        out.append('\\').append(number);
        return j;
    }

    private static void appendChar(StringBuilder out, int c) {
        // Only the low byte is written, so meta escapes stay within 0-255. The braced hex form
        // cannot run into following digits: 10 gives \x{a}.
        out.append("\\x{").append(Integer.toHexString(c & 0xff)).append('}');
    }

    private static boolean isOctal(char c) { return c >= '0' && c <= '7'; }

    private static int hexValue(char c) { return Character.digit(c, 16); }

    /** Translates the escape at src[i] (a backslash); answers the index after it. */
    private static int translateEscape(String src, int i, StringBuilder out, boolean inClass) {
        int n = src.length();
        if (i + 1 >= n) throw new IllegalArgumentException("too short escape sequence");
        char e = src.charAt(i + 1);
        int j = i + 2;
        switch (e) {
            case 'A': case 'B': case 'G': case 'z': case 'Z':
                // In a class, \A, \B, \G, \z and \Z lose the backslash and become letters.
                // Outside, \B is built from \w lookarounds to match \b's definition.
                if (inClass) out.append(e);
                else out.append(e == 'B' ? "(?:(?<=\\w)(?=\\w)|(?<!\\w)(?!\\w))" : "\\" + e);
                return j;
            case 'b':
                // In a class \b is backspace (byte 8). Outside, it is a boundary built from \w
                // lookarounds, which the UTF8 rewrite in compile also widens.
                if (inClass) appendChar(out, 8);
                else out.append("(?:(?<=\\w)(?!\\w)|(?<!\\w)(?=\\w))");
                return j;
            case 'd': case 'D': case 'w': case 'W': case 'n': case 't': case 'r': case 'f': case 'e': case 'a':
                // These escapes mean the same in java.util.regex and are passed through.
                out.append('\\').append(e);
                return j;
            case 's':
                // Inside a class \s expands to bare members so it merges with the surrounding
                // class; \S and \H are always emitted as bracketed negated classes.
                out.append(inClass ? " \\t\\n\\r\\f" : "[ \\t\\n\\r\\f]");
                return j;
            case 'S':
                out.append("[^ \\t\\n\\r\\f]");
                return j;
            case 'h':
                out.append(inClass ? "0-9a-fA-F" : "[0-9a-fA-F]");
                return j;
            case 'H':
                out.append("[^0-9a-fA-F]");
                return j;
            case 'v':
                appendChar(out, 0x0b);
                return j;
            case 'x': {
                int value = 0, digits = 0;
                // One or two hex digits: "\x4g" gives byte 4 followed by a literal g; no digit at
                // all is an error.
                while (digits < 2 && j < n && hexValue(src.charAt(j)) >= 0) {
                    value = value * 16 + hexValue(src.charAt(j++));
                    digits++;
                }
                if (digits == 0) throw new IllegalArgumentException("invalid hex escape");
                appendChar(out, value);
                return j;
            }
            case 'c': case 'C': case 'M': {
                int[] result = new int[1];
                j = readMetaEscape(src, i, result);
                appendChar(out, result[0]);
                return j;
            }
            case '0': {
                int value = 0, digits = 0;
                // \0 takes up to two more octal digits: "\012" is 10, and "\0" alone is NUL.
                while (digits < 2 && j < n && isOctal(src.charAt(j))) {
                    value = value * 8 + (src.charAt(j++) - '0');
                    digits++;
                }
                appendChar(out, value);
                return j;
            }
            default:
                break;
        }
        if (e >= '1' && e <= '9') {
            // Outside a class the digit stays a back reference. In a class up to three octal
            // digits form a byte: [\101] gives \x{41}, while \8 and \9 become the plain digit.
            if (!inClass) {
                out.append('\\').append(e);
                return j;
            }
            int value = 0, digits = 0;
            j = i + 1;
            while (digits < 3 && j < n && isOctal(src.charAt(j))) {
                value = value * 8 + (src.charAt(j++) - '0');
                digits++;
            }
            if (digits == 0) { out.append(e); return i + 2; }
            appendChar(out, value);
            return j;
        }
        if ((e >= 'a' && e <= 'z') || (e >= 'A' && e <= 'Z')) {
            // Any other letter escape drops its backslash (\q becomes q), since java.util.regex
            // reserves backslash-letter pairs for its own constructs.
            out.append(e);
        } else if (e < 0x20 || e > 0x7e && e <= 0xff) {
            // Control chars and bytes 0x7f to 0xff are written in hex; other punctuation keeps its
            // backslash and stays literal.
            appendChar(out, e);
        } else {
            out.append('\\').append(e);
        }
        return j;
    }

    /** Reads `\cX`, `\C-X` or `\M-X` (possibly nested) at src[i]; stores the byte in result[0]. */
    private static int readMetaEscape(String src, int i, int[] result) {
        int n = src.length();
        char e = src.charAt(i + 1);
        int j = i + 2;
        if (e == 'C' || e == 'M') {
            // \C and \M need a '-' before their operand, \c does not.
            if (j >= n || src.charAt(j) != '-') throw new IllegalArgumentException("invalid escape sequence");
            j++;
        }
        if (j >= n) throw new IllegalArgumentException("too short escape sequence");
        int value;
        // Escapes nest: "\M-\C-a" reads \C-a as 0x61 & 0x9f = 0x01, then sets the high bit for
        // 0x81. result carries the byte, since the return value is the next index.
        if (src.charAt(j) == '\\' && j + 1 < n && "cCM".indexOf(src.charAt(j + 1)) >= 0) {
            int[] inner = new int[1];
            j = readMetaEscape(src, j, inner);
            value = inner[0];
        } else if (src.charAt(j) == '\\' && j + 1 < n) {
            // A simple escape such as \n supplies its byte; any other escaped char is taken as
            // itself.
            value = simpleEscapeValue(src.charAt(j + 1));
            j += 2;
        } else {
            value = src.charAt(j++);
        }
        // \M sets the high bit. Control forms keep bits 0x9f, so 'a' becomes 1, while '?' gives
        // 0x7f.
        if (e == 'M') value = (value | 0x80) & 0xff;
        else value = value == '?' ? 0x7f : value & 0x9f;
        result[0] = value;
        return j;
    }

    private static int simpleEscapeValue(char c) {
        switch (c) {
            case 'n': return '\n';
            case 't': return '\t';
            case 'r': return '\r';
            case 'f': return '\f';
            case 'v': return 0x0b;
            case 'a': return 7;
            case 'e': return 0x1b;
            case 's': return ' ';
            default: return c;
        }
    }

    /** Translates the character class starting at src[i] (`[`); answers the index after its `]`. */
    private static int translateClass(String src, int i, StringBuilder out) {
        int n = src.length();
        out.append('[');
        i++;
        // A ']' right after '[' or '[^' is a literal member: "[^]a]" gives "[^\]a]".
        if (i < n && src.charAt(i) == '^') {
            out.append('^');
            i++;
        }
        if (i < n && src.charAt(i) == ']') {
            out.append("\\]");
            i++;
        }
        while (i < n && src.charAt(i) != ']') {
            char c = src.charAt(i);
            // "[:name:]" becomes \p{Name}, "[:^name:]" becomes \P{Name}, and word becomes \w or
            // \W. An unknown name is an error. Without a closing ":]" the '[' is a literal.
            if (c == '[' && i + 1 < n && src.charAt(i + 1) == ':') {
                int close = src.indexOf(":]", i + 2);
                if (close >= 0) {
                    String name = src.substring(i + 2, close);
                    boolean negated = name.startsWith("^");
                    if (negated) name = name.substring(1);
                    String property = posixClass(name);
                    if (property == null) throw new IllegalArgumentException("invalid character class");
                    if (property.equals("w")) out.append(negated ? "\\W" : "\\w");
                    else out.append(negated ? "\\P{" : "\\p{").append(property).append('}');
                    i = close + 2;
                    continue;
                }
            }
            // '[' and '&' are escaped because Java reads a nested '[' as a class union and '&&' as
            // intersection.
            if (c == '[' || c == '&') {
                out.append('\\').append(c);
                i++;
            } else if (c == '\\') {
                i = translateEscape(src, i, out, true);
            } else {
                out.append(c);
                i++;
            }
        }
        // Reaching the end without ']' throws, and compile reports it as a RegexpError.
        if (i >= n) throw new IllegalArgumentException("premature end of char-class");
        out.append(']');
        return i + 1;
    }

    private static String posixClass(String name) {
        switch (name) {
            // "word" answers "w", which translateClass writes as \w or \W rather than as a \p
            // property.
            case "alnum": return "Alnum";
            case "alpha": return "Alpha";
            case "blank": return "Blank";
            case "cntrl": return "Cntrl";
            case "digit": return "Digit";
            case "graph": return "Graph";
            case "lower": return "Lower";
            case "print": return "Print";
            case "punct": return "Punct";
            case "space": return "Space";
            case "upper": return "Upper";
            case "xdigit": return "XDigit";
            case "word": return "w";
            default: return null;
        }
    }
}
