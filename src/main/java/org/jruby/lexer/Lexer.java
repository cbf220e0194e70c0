/*
 * Turns Ruby source text into tokens one at a time through next(). The constructor records where
 * each line starts, for lineOf, and skips a leading =begin block. next() skips blanks and comments
 * and hands each token to a lexX method chosen by its first character. Each such method advances
 * pos, sets state and returns a Token. The parser may read and set state and commandStart between
 * tokens. Interpolations re-enter the parser through the callback, and the parser then reads from
 * this same lexer and pos. A heredoc body is read ahead and its end is stored in heredocResume, so
 * the next newline skips over it.
 */
package org.jruby.lexer;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jruby.ast.Node;

/**
 * The Ruby 1.8 lexer. Which token a character starts depends on the state left by the previous
 * token (an operator after a value, a unary minus or a literal at the start of an expression) and
 * on whether a space came before it, as in Ruby's own lexer. String literals are read whole: the
 * code inside #{...} is parsed on the spot through the callback, so a string token carries its
 * parts (Java strings for the text, nodes for the code).
 */
public final class Lexer {
    /**
     * BEG is set at the start of an expression, END after a value, and ARG or CMDARG after a
     * method name that may take arguments. MID is set after return, break, next and rescue; FNAME
     * after def, alias and undef; DOT after . and ::; CLASS after class.
     */
    public enum State { BEG, END, ARG, CMDARG, ENDARG, MID, FNAME, DOT, CLASS }

    /** What the lexer asks of the parser. */
    public interface Callback {
        /**
         * A true answer puts the lexer in END after the name, so `x -1` and `x [1]` lex as
         * subtraction and indexing instead of arguments.
         */
        boolean isLocal(String name);
        /** Parses the code of a #{...} (the lexer stands after `#{`) through its `}`; null when empty. */
        Node parseInterpolation();
        /** The node for #@ivar, #@@cvar or #$gvar inside a string. */
        Node variableNode(String name, int pos);
    }

    /** The value of a string, regexp or symbol token: its parts, and regexp options. */
    public static final class StringValue {
        /**
         * Java Strings for literal text and Nodes for the code, in source order; there is always
         * at least one element.
         */
        public final List<Object> parts;
        /**
         * Regexp option bits as built by regexpToken; 0 for strings and symbols.
         */
        public final int options;
        /**
         * True only for a regexp with the o option.
         */
        public final boolean once;

        StringValue(List<Object> parts, int options, boolean once) {
            this.parts = parts;
            this.options = options;
            this.once = once;
        }
    }

    /**
     * Maps each keyword to its normal token, its modifier token and the state that follows it.
     */
    private static final Map<String, Object[]> KEYWORDS = new HashMap<String, Object[]>();

    /**
     * Passing the same id twice marks a keyword that has no separate modifier form.
     */
    private static void kw(String name, int id, int modId, State state) {
        KEYWORDS.put(name, new Object[] { id, modId, state });
    }

    static {
        kw("end", Token.kEND, Token.kEND, State.END);
        kw("else", Token.kELSE, Token.kELSE, State.BEG);
        kw("case", Token.kCASE, Token.kCASE, State.BEG);
        kw("ensure", Token.kENSURE, Token.kENSURE, State.BEG);
        kw("module", Token.kMODULE, Token.kMODULE, State.BEG);
        kw("elsif", Token.kELSIF, Token.kELSIF, State.BEG);
        kw("def", Token.kDEF, Token.kDEF, State.FNAME);
        // rescue, if, unless, until and while have modifier tokens; lexIdentifier picks those when
        // the keyword does not start an expression, as in `x if y`.
        kw("rescue", Token.kRESCUE, Token.kRESCUE_MOD, State.MID);
        kw("not", Token.kNOT, Token.kNOT, State.BEG);
        kw("then", Token.kTHEN, Token.kTHEN, State.BEG);
        kw("yield", Token.kYIELD, Token.kYIELD, State.ARG);
        kw("for", Token.kFOR, Token.kFOR, State.BEG);
        kw("self", Token.kSELF, Token.kSELF, State.END);
        kw("false", Token.kFALSE, Token.kFALSE, State.END);
        kw("retry", Token.kRETRY, Token.kRETRY, State.END);
        kw("return", Token.kRETURN, Token.kRETURN, State.MID);
        kw("true", Token.kTRUE, Token.kTRUE, State.END);
        kw("if", Token.kIF, Token.kIF_MOD, State.BEG);
        kw("defined?", Token.kDEFINED, Token.kDEFINED, State.ARG);
        kw("super", Token.kSUPER, Token.kSUPER, State.ARG);
        kw("undef", Token.kUNDEF, Token.kUNDEF, State.FNAME);
        kw("break", Token.kBREAK, Token.kBREAK, State.MID);
        kw("in", Token.kIN, Token.kIN, State.BEG);
        kw("do", Token.kDO, Token.kDO, State.BEG);
        kw("nil", Token.kNIL, Token.kNIL, State.END);
        kw("until", Token.kUNTIL, Token.kUNTIL_MOD, State.BEG);
        kw("unless", Token.kUNLESS, Token.kUNLESS_MOD, State.BEG);
        kw("or", Token.kOR, Token.kOR, State.BEG);
        kw("next", Token.kNEXT, Token.kNEXT, State.MID);
        kw("when", Token.kWHEN, Token.kWHEN, State.BEG);
        kw("redo", Token.kREDO, Token.kREDO, State.END);
        kw("and", Token.kAND, Token.kAND, State.BEG);
        kw("begin", Token.kBEGIN, Token.kBEGIN, State.BEG);
        kw("__LINE__", Token.k__LINE__, Token.k__LINE__, State.END);
        kw("class", Token.kCLASS, Token.kCLASS, State.CLASS);
        kw("__FILE__", Token.k__FILE__, Token.k__FILE__, State.END);
        kw("END", Token.klEND, Token.klEND, State.END);
        kw("BEGIN", Token.klBEGIN, Token.klBEGIN, State.END);
        kw("while", Token.kWHILE, Token.kWHILE_MOD, State.BEG);
        kw("alias", Token.kALIAS, Token.kALIAS, State.FNAME);
    }

    public static boolean isKeyword(String name) { return KEYWORDS.containsKey(name); }

    private final String src;
    /**
     * Not final, because __END__ at the start of a line shortens it so that later text is never
     * seen.
     */
    private int len;
    private int pos;
    private final int firstLine;
    private final int[] lineStarts;
    private State state = State.BEG;
    /**
     * True at the start of a statement. An identifier read in that state moves to CMDARG rather
     * than ARG, which separates `foo (1)` as a command from a call.
     */
    private boolean commandStart = true;
    /**
     * The position just after a heredoc body that was read ahead, where the next newline resumes;
     * -1 when there is none.
     */
    private int heredocResume = -1;
    private final Callback callback;

    public Lexer(String source, int firstLine, Callback callback) {
        this.src = source;
        this.len = source.length();
        this.firstLine = firstLine;
        this.callback = callback;
        List<Integer> starts = new ArrayList<Integer>();
        starts.add(0);
        // Each entry is the index just after a newline, so "a\nbc" gives [0, 2].
        for (int i = 0; i < len; i++) if (source.charAt(i) == '\n') starts.add(i + 1);
        lineStarts = new int[starts.size()];
        for (int i = 0; i < lineStarts.length; i++) lineStarts[i] = starts.get(i);
        // Runs the line-start check for line one, so a file that opens with =begin or __END__ is
        // handled.
        checkLineStart();
    }

    public State getState() { return state; }
    public void setState(State state) { this.state = state; }
    public boolean isCommandStart() { return commandStart; }
    public void setCommandStart(boolean commandStart) { this.commandStart = commandStart; }
    public int getPosition() { return pos; }

    /** The source line of a position. */
    public int lineOf(int position) {
        // Binary search for the last line start at or before position; with starts [0, 2, 5],
        // position 3 gives index 1 and so firstLine + 1.
        int lo = 0, hi = lineStarts.length - 1;
        while (lo < hi) {
            // Rounding mid up ensures that lo = mid always moves lo forward, so the loop ends when
            // hi is lo + 1.
            int mid = (lo + hi + 1) >>> 1;
            if (lineStarts[mid] <= position) lo = mid; else hi = mid - 1;
        }
        return firstLine + lo;
    }

    private SyntaxException error(String message) {
        return new SyntaxException(message, pos);
    }

    /**
     * Reads past the end as '\0', so a lookahead such as at(pos + 2) never throws; this includes
     * text cut off by __END__.
     */
    private char at(int i) { return i < len ? src.charAt(i) : '\0'; }

    private char peekc() { return at(pos); }

    private static boolean isIdentStart(char c) {
        // Every char at 0x80 or above counts as a letter, so non-ASCII names lex as identifiers.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || c >= 0x80;
    }

    private static boolean isIdentChar(char c) {
        return isIdentStart(c) || (c >= '0' && c <= '9');
    }

    private static boolean isDigit(char c) { return c >= '0' && c <= '9'; }

    private static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\f' || c == '\r' || c == 0x0b || c == '\n';
    }

    private boolean isBeg() { return state == State.BEG || state == State.MID || state == State.CLASS; }

    private boolean isArg() { return state == State.ARG || state == State.CMDARG; }

    private Token tok(int type, String text, Object value, int start, boolean space) {
        return new Token(type, text, value, start, space);
    }

    /** Skips =begin/=end comments and stops at __END__ when pos is at the start of a line. */
    private void checkLineStart() {
        // Runs only while pos sits at the start of a line. After an =begin block it loops to check
        // the following line as well.
        while (pos < len && (pos == 0 || src.charAt(pos - 1) == '\n')) {
            // =begin counts only when followed by whitespace or the end of the source; `=beginx`
            // is ordinary code.
            if (src.startsWith("=begin", pos) && (pos + 6 >= len || isSpace(src.charAt(pos + 6)))) {
                int p = pos;
                while (true) {
                    int nl = src.indexOf('\n', p);
                    if (nl < 0) throw new SyntaxException("embedded document meets end of file", pos);
                    p = nl + 1;
                    if (src.startsWith("=end", p) && (p + 4 >= len || isSpace(src.charAt(p + 4)))) {
                        int end = src.indexOf('\n', p);
                        // Skips the =end line too, up to and including its newline, or to the end
                        // of the source.
                        pos = end < 0 ? len : end + 1;
                        break;
                    }
                }
                continue;
            }
            // __END__ must stand alone on its line, allowing a CRLF ending. Setting len to here
            // hides the rest from every later read.
            if (src.startsWith("__END__", pos) && (pos + 7 >= len || src.charAt(pos + 7) == '\n'
                    || (src.charAt(pos + 7) == '\r' && at(pos + 8) == '\n'))) {
                len = pos;
            }
            break;
        }
    }

    /**
     * When a heredoc was opened on the line just ended, the newline jumps over its body instead of
     * moving one char.
     */
    private void consumeNewline() {
        if (heredocResume >= 0) {
            pos = heredocResume;
            heredocResume = -1;
        } else {
            pos++;
        }
        checkLineStart();
    }

    public Token next() {
        boolean space = false;
        // Read before being cleared, so an identifier at the start of a statement can still choose
        // CMDARG.
        boolean cmdState = commandStart;
        commandStart = false;
        while (true) {
            int start = pos;
            if (pos >= len) return tok(Token.EOF, null, null, start, space);
            char c = src.charAt(pos);
            switch (c) {
                case ' ': case '\t': case '\f': case '\r': case 0x0b:
                    pos++;
                    space = true;
                    continue;
                case '#':
                    while (pos < len && src.charAt(pos) != '\n') pos++;
                    continue;
                case '\n':
                    consumeNewline();
                    // A newline where an expression cannot have ended, such as after an operator,
                    // def, a dot or class, acts as plain whitespace.
                    if (state == State.BEG || state == State.FNAME || state == State.DOT || state == State.CLASS) {
                        space = true;
                        continue;
                    }
                    // Any other newline ends a statement; the next token starts a new one in BEG.
                    commandStart = true;
                    state = State.BEG;
                    return tok(Token.NL, "\\n", null, start, space);
                case '\\':
                    // A backslash directly before a newline joins the two lines; the newline still
                    // jumps a pending heredoc body.
                    if (at(pos + 1) == '\n') {
                        pos++;
                        consumeNewline();
                        space = true;
                        continue;
                    }
                    if (at(pos + 1) == '\r' && at(pos + 2) == '\n') {
                        pos += 2;
                        consumeNewline();
                        space = true;
                        continue;
                    }
                    // A backslash anywhere else in code is an error.
                    throw error("syntax error, unexpected '\\'");
                case '*': return lexStar(start, space);
                case '!': return lexBang(start, space);
                case '=': return lexEquals(start, space);
                case '<': return lexLess(start, space);
                case '>': return lexGreater(start, space);
                case '"': pos++; return stringToken(Token.STRING, '"', '\0', true, ESC_DOUBLE, start, space);
                case '`': return lexBacktick(start, space, cmdState);
                case '\'': pos++; return stringToken(Token.STRING, '\'', '\0', false, ESC_SINGLE, start, space);
                case '?': return lexQuestion(start, space);
                case '&': return lexAmp(start, space);
                case '|': return lexPipe(start, space);
                case '+': return lexPlusMinus(start, space, '+');
                case '-': return lexPlusMinus(start, space, '-');
                case '.': return lexDot(start, space);
                case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7': case '8': case '9':
                    return lexNumber(start, space);
                case ')':
                    pos++;
                    state = State.END;
                    return tok(Token.RPAREN, ")", null, start, space);
                case ']':
                    pos++;
                    state = State.END;
                    return tok(Token.RBRACK, "]", null, start, space);
                case '}':
                    pos++;
                    state = State.END;
                    return tok(Token.RBRACE, "}", null, start, space);
                case ':': return lexColon(start, space);
                case '/': return lexSlash(start, space);
                case '^':
                    pos++;
                    // Compound assignments return OP_ASGN with the operator text and no '='; `^=`
                    // gives "^".
                    if (peekc() == '=') { pos++; state = State.BEG; return tok(Token.OP_ASGN, "^", null, start, space); }
                    state = afterOperator();
                    return tok(Token.CARET, "^", null, start, space);
                case ';':
                    pos++;
                    state = State.BEG;
                    commandStart = true;
                    return tok(Token.SEMI, ";", null, start, space);
                case ',':
                    pos++;
                    state = State.BEG;
                    return tok(Token.COMMA, ",", null, start, space);
                case '~':
                    pos++;
                    // After def or a dot, `~@` is read as the same name as `~`.
                    if ((state == State.FNAME || state == State.DOT) && peekc() == '@') pos++;
                    state = afterOperator();
                    return tok(Token.TILDE, "~", null, start, space);
                case '(': {
                    pos++;
                    int type;
                    // LPAREN at the start of an expression, LPAREN_ARG for `foo (x)` in a command
                    // with a space before the paren, LPAREN_CALL for `foo(x)`.
                    if (isBeg()) type = Token.LPAREN;
                    else if (space && state == State.CMDARG) type = Token.LPAREN_ARG;
                    else type = Token.LPAREN_CALL;
                    state = State.BEG;
                    return tok(type, "(", null, start, space);
                }
                case '[': {
                    pos++;
                    // After def or a dot, `[]` and `[]=` are method names. A lone `[` there is
                    // treated as an index bracket.
                    if (state == State.FNAME || state == State.DOT) {
                        state = State.ARG;
                        if (peekc() == ']') {
                            pos++;
                            if (peekc() == '=') {
                                pos++;
                                return tok(Token.ASET, "[]=", null, start, space);
                            }
                            return tok(Token.AREF, "[]", null, start, space);
                        }
                        state = State.BEG;
                        return tok(Token.LBRACK_INDEX, "[", null, start, space);
                    }
                    int type;
                    // LBRACK opens an array literal at the start of an expression or in `foo [1]`;
                    // `a[1]` and `a [1]` after a local give index brackets.
                    if (isBeg() || (isArg() && space)) type = Token.LBRACK;
                    else type = Token.LBRACK_INDEX;
                    state = State.BEG;
                    return tok(type, "[", null, start, space);
                }
                case '{': {
                    pos++;
                    int type;
                    // A brace after a value or a method name opens a block; anywhere else it opens
                    // a hash.
                    if (isArg() || state == State.END || state == State.ENDARG) type = Token.LBRACE_BLOCK;
                    else type = Token.LBRACE;
                    state = State.BEG;
                    // The first token inside a block starts a statement.
                    if (type == Token.LBRACE_BLOCK) commandStart = true;
                    return tok(type, "{", null, start, space);
                }
                case '%': return lexPercent(start, space);
                case '$': return lexGlobal(start, space);
                case '@': return lexInstanceVar(start, space);
                default:
                    if (isIdentStart(c)) return lexIdentifier(start, space, cmdState);
                    // The char code in the message is written in octal.
                    throw error("Invalid char `\\" + Integer.toOctalString(c) + "' in expression");
            }
        }
    }

    /** The state after a binary operator: BEG, or ARG when it was a method name (def +, a.+). */
    private State afterOperator() {
        // After def or a dot the operator was a method name, so arguments may follow in ARG.
        return state == State.FNAME || state == State.DOT ? State.ARG : State.BEG;
    }

    private Token op(int type, String text, int start, boolean space) {
        state = afterOperator();
        return tok(type, text, null, start, space);
    }

    private Token lexStar(int start, boolean space) {
        pos++;
        if (peekc() == '*') {
            pos++;
            // `**=` gives OP_ASGN "**".
            if (peekc() == '=') { pos++; state = State.BEG; return tok(Token.OP_ASGN, "**", null, start, space); }
            return op(Token.POW, "**", start, space);
        }
        if (peekc() == '=') { pos++; state = State.BEG; return tok(Token.OP_ASGN, "*", null, start, space); }
        if (state == State.FNAME || state == State.DOT) return op(Token.STAR, "*", start, space);
        // A splat at the start of an expression, or in `foo *a` with a space before the star and
        // none after it; `a * b` and `a*b` are multiplication.
        if ((isArg() && space && !isSpace(peekc())) || isBeg()) {
            state = State.BEG;
            return tok(Token.SPLAT, "*", null, start, space);
        }
        return op(Token.STAR, "*", start, space);
    }

    private Token lexBang(int start, boolean space) {
        pos++;
        char c = peekc();
        if (c == '=') { pos++; return op(Token.NEQ, "!=", start, space); }
        if (c == '~') { pos++; return op(Token.NMATCH, "!~", start, space); }
        return op(Token.BANG, "!", start, space);
    }

    private Token lexEquals(int start, boolean space) {
        pos++;
        char c = peekc();
        if (c == '=') {
            pos++;
            if (peekc() == '=') { pos++; return op(Token.EQQ, "===", start, space); }
            return op(Token.EQ, "==", start, space);
        }
        if (c == '~') { pos++; return op(Token.MATCH, "=~", start, space); }
        // => leaves BEG, so a value follows it.
        if (c == '>') { pos++; state = State.BEG; return tok(Token.ASSOC, "=>", null, start, space); }
        state = State.BEG;
        return tok(Token.ASSIGN, "=", null, start, space);
    }

    private Token lexLess(int start, boolean space) {
        char c1 = at(pos + 1);
        // A heredoc is only possible where a value may start. In arg state a space must come
        // before it, so `foo <<EOS` is a heredoc and `foo<<x` is a shift.
        if (c1 == '<' && state != State.END && state != State.DOT && state != State.ENDARG && state != State.CLASS
                && (!isArg() || space)) {
            Token heredoc = lexHeredoc(start, space);
            // Null means `<<` was followed by no identifier or quote, so the chars lex as
            // operators.
            if (heredoc != null) return heredoc;
        }
        pos++;
        // `class <<self` gets here as a shift operator, because CLASS state skips the heredoc
        // branch above.
        if (state == State.CLASS) state = State.BEG;
        char c = peekc();
        if (c == '=') {
            pos++;
            if (peekc() == '>') { pos++; return op(Token.CMP, "<=>", start, space); }
            return op(Token.LEQ, "<=", start, space);
        }
        if (c == '<') {
            pos++;
            if (peekc() == '=') { pos++; state = State.BEG; return tok(Token.OP_ASGN, "<<", null, start, space); }
            return op(Token.LSHFT, "<<", start, space);
        }
        return op(Token.LT, "<", start, space);
    }

    private Token lexGreater(int start, boolean space) {
        pos++;
        char c = peekc();
        if (c == '=') { pos++; return op(Token.GEQ, ">=", start, space); }
        if (c == '>') {
            pos++;
            if (peekc() == '=') { pos++; state = State.BEG; return tok(Token.OP_ASGN, ">>", null, start, space); }
            return op(Token.RSHFT, ">>", start, space);
        }
        return op(Token.GT, ">", start, space);
    }

    private Token lexBacktick(int start, boolean space, boolean cmdState) {
        pos++;
        // After def, a backtick is the method name `.
        if (state == State.FNAME) {
            state = State.END;
            return tok(Token.BACKTICK, "`", null, start, space);
        }
        if (state == State.DOT) {
            // After a dot it is a method name, and arguments may follow.
            state = cmdState ? State.CMDARG : State.ARG;
            return tok(Token.BACKTICK, "`", null, start, space);
        }
        // Anywhere else it opens a command string that allows escapes and interpolation.
        return stringToken(Token.XSTRING, '`', '\0', true, ESC_DOUBLE, start, space);
    }

    private Token lexQuestion(int start, boolean space) {
        // After a value, ? is the ternary operator.
        if (state == State.END || state == State.ENDARG) {
            pos++;
            state = State.BEG;
            return tok(Token.QUESTION, "?", null, start, space);
        }
        char c = at(pos + 1);
        // A ? at the very end of the source cannot start a character literal.
        if (pos + 1 >= len) throw error("incomplete character syntax");
        // Followed by whitespace it is also the ternary operator.
        if (isSpace(c)) {
            pos++;
            state = State.BEG;
            return tok(Token.QUESTION, "?", null, start, space);
        }
        // An ASCII letter, digit or underscore followed by another identifier char, as in `c ?ab :
        // d`, is treated as a ternary.
        if ((Character.isLetterOrDigit(c) || c == '_') && c < 0x80 && isIdentChar(at(pos + 2))) {
            pos++;
            state = State.BEG;
            return tok(Token.QUESTION, "?", null, start, space);
        }
        pos += 2;
        int value;
        if (c == '\\') value = readEscape();
        else value = c & 0xff;
        state = State.END;
        return tok(Token.INTEGER, "?", Long.valueOf(value), start, space);
    }

    private Token lexAmp(int start, boolean space) {
        pos++;
        char c = peekc();
        if (c == '&') {
            pos++;
            if (peekc() == '=') { pos++; state = State.BEG; return tok(Token.OP_ASGN, "&&", null, start, space); }
            // && and || always leave BEG, even after def.
            state = State.BEG;
            return tok(Token.ANDOP, "&&", null, start, space);
        }
        if (c == '=') { pos++; state = State.BEG; return tok(Token.OP_ASGN, "&", null, start, space); }
        if (state == State.FNAME || state == State.DOT) return op(Token.AMP, "&", start, space);
        // A block pass `&blk` at the start of an expression, or in `foo &b` with a space before
        // and none after; otherwise the token is binary &.
        if ((isArg() && space && !isSpace(c)) || isBeg()) {
            state = State.BEG;
            return tok(Token.AMPER, "&", null, start, space);
        }
        return op(Token.AMP, "&", start, space);
    }

    private Token lexPipe(int start, boolean space) {
        pos++;
        char c = peekc();
        if (c == '|') {
            pos++;
            if (peekc() == '=') { pos++; state = State.BEG; return tok(Token.OP_ASGN, "||", null, start, space); }
            state = State.BEG;
            return tok(Token.OROP, "||", null, start, space);
        }
        if (c == '=') { pos++; state = State.BEG; return tok(Token.OP_ASGN, "|", null, start, space); }
        return op(Token.PIPE, "|", start, space);
    }

    private Token lexPlusMinus(int start, boolean space, char sign) {
        pos++;
        char c = peekc();
        String text = String.valueOf(sign);
        // After def or a dot, the token is the method name: + or -, or the unary name when @
        // follows.
        if (state == State.FNAME || state == State.DOT) {
            state = State.ARG;
            if (c == '@') {
                pos++;
                return tok(sign == '+' ? Token.UPLUS : Token.UMINUS, text + "@", null, start, space);
            }
            return tok(sign == '+' ? Token.PLUS : Token.MINUS, text, null, start, space);
        }
        if (c == '=') {
            pos++;
            state = State.BEG;
            return tok(Token.OP_ASGN, text, null, start, space);
        }
        // A unary sign at the start of an expression, or in `foo -x` with a space before and none
        // after.
        if (isBeg() || (isArg() && space && !isSpace(c))) {
            state = State.BEG;
            if (isDigit(c)) {
                // `+5` drops the sign and lexes the number. `-5` gives UMINUS_NUM and leaves the
                // digits for the next token.
                if (sign == '+') return lexNumber(start, space);
                return tok(Token.UMINUS_NUM, "-", null, start, space);
            }
            return tok(sign == '+' ? Token.UPLUS : Token.UMINUS, text + "@", null, start, space);
        }
        state = State.BEG;
        return tok(sign == '+' ? Token.PLUS : Token.MINUS, text, null, start, space);
    }

    private Token lexDot(int start, boolean space) {
        pos++;
        if (peekc() == '.') {
            pos++;
            state = State.BEG;
            if (peekc() == '.') {
                pos++;
                return tok(Token.DOT3, "...", null, start, space);
            }
            return tok(Token.DOT2, "..", null, start, space);
        }
        // `.5` is rejected; a float needs a digit before the dot.
        if (isDigit(peekc())) throw error("no .<digit> floating literal anymore; put 0 before dot");
        state = State.DOT;
        return tok(Token.DOT, ".", null, start, space);
    }

    private Token lexColon(int start, boolean space) {
        pos++;
        char c = peekc();
        if (c == ':') {
            pos++;
            // `::` at the start of an expression, or in `foo ::Bar`, names a top-level constant
            // (COLON3). After a value it is a scope operator like a dot.
            if (isBeg() || (isArg() && space)) {
                state = State.BEG;
                return tok(Token.COLON3, "::", null, start, space);
            }
            state = State.DOT;
            return tok(Token.COLON2, "::", null, start, space);
        }
        // A colon after a value, before whitespace or at the end of the source is a plain colon,
        // as in a ternary.
        if (state == State.END || state == State.ENDARG || isSpace(c) || pos >= len) {
            state = State.BEG;
            return tok(Token.COLON, ":", null, start, space);
        }
        if (c == '"') {
            pos++;
            // :"..." allows interpolation; :'...' does not.
            Token t = stringToken(Token.DSYM, '"', '\0', true, ESC_DOUBLE, start, space);
            return t;
        }
        if (c == '\'') {
            pos++;
            return stringToken(Token.DSYM, '\'', '\0', false, ESC_SINGLE, start, space);
        }
        String name = readSymbolName();
        if (name == null) {
            state = State.BEG;
            return tok(Token.COLON, ":", null, start, space);
        }
        state = State.END;
        return tok(Token.SYMBOL, name, null, start, space);
    }

    /**
     * Longer names come before their prefixes, so `[]=` wins over `[]`, `<=>` over `<=`, and `===`
     * over `==`.
     */
    private static final String[] OPERATOR_NAMES = {
        "[]=", "[]", "<=>", "===", "==", "=~", "<<", ">>", "<=", ">=", "**", "+@", "-@", "~@",
        "+", "-", "*", "/", "%", "<", ">", "~", "!", "&", "|", "^", "`"
    };

    /** The name after `:` in a symbol literal, or null when none follows. */
    private String readSymbolName() {
        char c = peekc();
        int start = pos;
        if (c == '@') {
            int p = pos + 1;
            if (at(p) == '@') p++;
            // `:@` or `:@@` must be followed by a letter.
            if (!isIdentStart(at(p))) throw error("`" + src.substring(start, p) + "' is not allowed as an instance variable name");
            while (isIdentChar(at(p))) p++;
            pos = p;
            return src.substring(start, p);
        }
        if (c == '$') {
            int save = pos;
            pos++;
            String name = readGlobalName();
            // Puts pos back so the caller can lex a plain colon.
            if (name == null) { pos = save; return null; }
            return name;
        }
        if (isIdentStart(c)) {
            int p = pos;
            while (isIdentChar(at(p))) p++;
            char n = at(p);
            // A trailing ? or ! belongs to the name unless = follows, as in `:a!=b`. It still
            // belongs when == follows, as in `:a?==`.
            if ((n == '?' || n == '!') && at(p + 1) != '=') p++;
            else if (n == '?' || n == '!') {
                if (at(p + 2) == '=') p++;
            } else if (n == '=' && at(p + 1) != '=' && at(p + 1) != '~' && at(p + 1) != '>') p++;
            else if (n == '=' && at(p + 1) == '=' && at(p + 2) == '>') p++;
            pos = p;
            return src.substring(start, p);
        }
        for (String op : OPERATOR_NAMES) {
            if (src.startsWith(op, pos)) {
                pos += op.length();
                // `:~@` gives the same symbol as `:~`.
                return op.equals("~@") ? "~" : op;
            }
        }
        return null;
    }

    private Token lexSlash(int start, boolean space) {
        // At the start of an expression, / opens a regexp.
        if (isBeg()) {
            pos++;
            return regexpToken('/', '\0', start, space);
        }
        if (at(pos + 1) == '=') {
            pos += 2;
            state = State.BEG;
            return tok(Token.OP_ASGN, "/", null, start, space);
        }
        // `foo /x/` with a space before the slash and none after is a regexp argument; `a / b` is
        // division.
        if (isArg() && space && !isSpace(at(pos + 1))) {
            pos++;
            return regexpToken('/', '\0', start, space);
        }
        pos++;
        return op(Token.DIVIDE, "/", start, space);
    }

    private Token lexPercent(int start, boolean space) {
        char c = at(pos + 1);
        // % opens a literal at the start of an expression, or in `foo %w(a)`, with the same
        // spacing rule as / but never before =.
        boolean literal = isBeg() || (isArg() && space && !isSpace(c) && c != '=');
        if (!literal) {
            if (c == '=') {
                pos += 2;
                state = State.BEG;
                return tok(Token.OP_ASGN, "%", null, start, space);
            }
            pos++;
            return op(Token.PERCENT, "%", start, space);
        }
        pos++;
        char type;
        // An ASCII letter or digit after % is the literal's kind; `%(...)` without one is read as
        // %Q.
        if (Character.isLetterOrDigit(c) && c < 0x80) {
            type = c;
            pos++;
        } else {
            type = 'Q';
        }
        char open = at(pos);
        // The delimiter may not be a letter or digit, and the source may not end before it.
        if (pos >= len || (Character.isLetterOrDigit(open) && open < 0x80)) throw error("unknown type of %string");
        pos++;
        char term = open;
        char paren = '\0';
        // The four bracket pairs close with their partner and nest; any other delimiter closes
        // with itself.
        switch (open) {
            case '(': term = ')'; paren = '('; break;
            case '[': term = ']'; paren = '['; break;
            case '{': term = '}'; paren = '{'; break;
            case '<': term = '>'; paren = '<'; break;
            default: break;
        }
        switch (type) {
            case 'Q': return stringToken(Token.STRING, term, paren, true, ESC_DOUBLE, start, space);
            case 'q': return stringToken(Token.STRING, term, paren, false, ESC_SINGLE, start, space);
            case 'w': return wordsToken(term, paren, false, start, space);
            case 'W': return wordsToken(term, paren, true, start, space);
            case 'x': return stringToken(Token.XSTRING, term, paren, true, ESC_DOUBLE, start, space);
            case 'r': return regexpToken(term, paren, start, space);
            // %s makes a symbol, without interpolation.
            case 's': return stringToken(Token.DSYM, term, paren, false, ESC_SINGLE, start, space);
            default: throw error("unknown type of %string");
        }
    }

    private Token lexGlobal(int start, boolean space) {
        pos++;
        String name = readGlobalName();
        if (name == null) throw error("syntax error, unexpected $undefined");
        state = State.END;
        char c = name.charAt(1);
        // $&, $`, $' and $+ are back references.
        if (name.length() == 2 && (c == '&' || c == '`' || c == '\'' || c == '+')) {
            return tok(Token.BACK_REF, name, null, start, space);
        }
        // $1 and longer runs of digits are numbered groups carrying their number; $0 stays an
        // ordinary global.
        if (isDigit(c) && c != '0') return tok(Token.NTH_REF, name, Integer.valueOf(name.substring(1)), start, space);
        return tok(Token.GVAR, name, null, start, space);
    }

    /** Reads a global's name after `$`; null when no valid name follows. */
    private String readGlobalName() {
        char c = peekc();
        // start includes the $, so every result keeps it; the caller must already have moved past
        // the $.
        int start = pos - 1;
        switch (c) {
            case '_':
                // `$_` alone is the special global; `$_foo` falls through to the identifier rule.
                if (!isIdentChar(at(pos + 1))) { pos++; return "$_"; }
                break;
            case '~': case '*': case '$': case '?': case '!': case '@': case '/': case '\\': case ';': case ',':
            case '.': case '=': case ':': case '<': case '>': case '"': case '&': case '`': case '\'': case '+':
            case '0':
                pos++;
                return src.substring(start, pos);
            case '-':
                pos++;
                // `$-` takes at most one following identifier char, as in `$-w`.
                if (isIdentChar(peekc())) pos++;
                return src.substring(start, pos);
            default:
                break;
        }
        if (isDigit(c)) {
            while (isDigit(peekc())) pos++;
            return src.substring(start, pos);
        }
        if (!isIdentStart(c)) return null;
        while (isIdentChar(peekc())) pos++;
        return src.substring(start, pos);
    }

    private Token lexInstanceVar(int start, boolean space) {
        int p = pos + 1;
        int type = Token.IVAR;
        if (at(p) == '@') {
            p++;
            type = Token.CVAR;
        }
        if (!isIdentStart(at(p))) {
            // `@1` and `@@1` report the digit in the message; a lone `@` reports only the sigil.
            if (isDigit(at(p))) throw error("`" + src.substring(start, p + 1) + "' is not allowed as " + (type == Token.IVAR ? "an instance" : "a class") + " variable name");
            throw error("`" + src.substring(start, p) + "' without identifiers is not allowed as " + (type == Token.IVAR ? "an instance" : "a class") + " variable name");
        }
        while (isIdentChar(at(p))) p++;
        pos = p;
        state = State.END;
        return tok(type, src.substring(start, p), null, start, space);
    }

    private Token lexIdentifier(int start, boolean space, boolean cmdState) {
        int p = pos;
        while (isIdentChar(at(p))) p++;
        int type = Token.IDENTIFIER;
        char n = at(p);
        // foo? and foo! become FIDs unless = follows, so `a!=b` lexes as a then !=; `a?==b` keeps
        // the ?.
        if ((n == '!' || n == '?') && at(p + 1) != '=') {
            p++;
            type = Token.FID;
        } else if ((n == '!' || n == '?') && at(p + 1) == '=' && at(p + 2) == '=') {
            p++;
            type = Token.FID;
        } else if (state == State.FNAME && n == '=' && at(p + 1) != '~' && at(p + 1) != '>'
                && (at(p + 1) != '=' || at(p + 2) == '>')) {
            p++;
        }
        String name = src.substring(pos, p);
        pos = p;
        State last = state;
        // After a dot, keywords are plain method names, as in `obj.class`.
        if (last != State.DOT) {
            Object[] keyword = KEYWORDS.get(name);
            if (keyword != null) {
                int id = (Integer) keyword[0];
                int modId = (Integer) keyword[1];
                state = (State) keyword[2];
                // After def, a keyword is a method name and leaves END, as in `def end`.
                if (last == State.FNAME) {
                    state = State.END;
                    return tok(id, name, null, start, space);
                }
                // A keyword that leaves BEG or MID starts a new statement.
                if (state == State.BEG || state == State.MID) commandStart = true;
                // `do` never takes a modifier form.
                if (id == Token.kDO) return tok(id, name, null, start, space);
                if (last == State.BEG) return tok(id, name, null, start, space);
                // At the start of an expression the keyword keeps its own form; elsewhere its
                // modifier form is used, and a modifier always leaves BEG so its condition can
                // follow.
                if (id != modId) state = State.BEG;
                return tok(modId, name, null, start, space);
            }
        }
        // An uppercase ASCII first letter makes a constant, but a setter name like `Foo=` stays an
        // identifier.
        if (Character.isUpperCase(name.charAt(0)) && name.charAt(0) < 0x80 && type == Token.IDENTIFIER) {
            type = name.endsWith("=") ? Token.IDENTIFIER : Token.CONSTANT;
        }
        if (last == State.BEG || last == State.MID || last == State.DOT || last == State.ARG || last == State.CMDARG
                || last == State.CLASS) {
            // Where arguments may follow, the state becomes ARG, or CMDARG at the start of a
            // statement; after a value such as `1 foo`, END.
            state = cmdState ? State.CMDARG : State.ARG;
        } else {
            state = State.END;
        }
        // A method name after def is complete, so what follows it is read after a value.
        if (last == State.FNAME) state = State.END;
        // A known local ends in END, so `x -1` subtracts and `x /2/` divides instead of passing
        // arguments.
        if (type == Token.IDENTIFIER && last != State.DOT && last != State.FNAME && callback.isLocal(name)) state = State.END;
        return tok(type, name, null, start, space);
    }

    // ---- numbers

    private Token lexNumber(int start, boolean space) {
        state = State.END;
        char c = peekc();
        // 0x, 0b, 0o and 0d choose the radix.
        if (c == '0' && pos + 1 < len) {
            char k = at(pos + 1);
            int radix = 0;
            if (k == 'x' || k == 'X') radix = 16;
            else if (k == 'b' || k == 'B') radix = 2;
            else if (k == 'o' || k == 'O') radix = 8;
            else if (k == 'd' || k == 'D') radix = 10;
            if (radix != 0) {
                pos += 2;
                // `0x_1` is an error; an underscore must follow a digit.
                if (peekc() == '_') throw error("numeric literal without digits");
                return integerToken(readDigits(radix), radix, start, space);
            }
            // A leading 0 followed by a digit or underscore means octal; `017` is 15. A lone `0`
            // goes on to the decimal path.
            if (isDigit(k) || k == '_') {
                pos++;
                return integerToken(readDigits(8), 8, start, space);
            }
        }
        String digits = readDigits(10);
        boolean isFloat = false;
        StringBuilder text = new StringBuilder(digits);
        // Only a digit after the dot makes a float, so `1.to_s` stays an integer followed by a
        // call.
        if (peekc() == '.' && isDigit(at(pos + 1))) {
            pos++;
            text.append('.').append(readDigits(10));
            isFloat = true;
        }
        char e = peekc();
        if (e == 'e' || e == 'E') {
            int save = pos;
            pos++;
            StringBuilder exp = new StringBuilder("e");
            if (peekc() == '+' || peekc() == '-') exp.append(src.charAt(pos++));
            if (isDigit(peekc())) {
                exp.append(readDigits(10));
                text.append(exp);
                isFloat = true;
            } else {
                // `1e` with no exponent digits puts pos back, so e starts the next token.
                pos = save;
            }
        }
        // The text holds the digits without underscores, and Double.parseDouble reads it as is.
        if (isFloat) return tok(Token.FLOAT, text.toString(), Double.valueOf(Double.parseDouble(text.toString())), start, space);
        return integerToken(digits, 10, start, space);
    }

    private String readDigits(int radix) {
        StringBuilder digits = new StringBuilder();
        while (pos < len) {
            char c = src.charAt(pos);
            if (c == '_') {
                // An underscore must be followed by a digit of the radix, so `1__2` and `1_` fail.
                if (!(Character.digit(at(pos + 1), radix) >= 0)) throw error("trailing `_' in number");
                pos++;
                continue;
            }
            // The check c >= 0x80 is needed because Character.digit also accepts non-ASCII digits.
            if (Character.digit(c, radix) < 0 || c >= 0x80) {
                // An octal literal containing 8 or 9 is an error, not the end of the number.
                if (radix == 8 && (c == '8' || c == '9')) throw error("Illegal octal digit");
                break;
            }
            digits.append(c);
            pos++;
        }
        if (digits.length() == 0 && radix != 8) throw error("numeric literal without digits");
        // An octal read that stops at once yields "0".
        return digits.length() == 0 ? "0" : digits.toString();
    }

    private Token integerToken(String digits, int radix, int start, boolean space) {
        BigInteger value = new BigInteger(digits, radix);
        // bitLength below 64 fits in a long; 2**63 has bitLength 64 and stays a BigInteger.
        Object boxed = value.bitLength() < 64 ? (Object) Long.valueOf(value.longValue()) : value;
        return tok(Token.INTEGER, digits, boxed, start, space);
    }

    // ---- strings

    private static final int ESC_SINGLE = 0, ESC_DOUBLE = 1, ESC_REGEXP = 2, ESC_NONE = 3;

    private Token stringToken(int type, char term, char paren, boolean interpolate, int escapes, int start, boolean space) {
        List<Object> parts = scanString(term, paren, interpolate, escapes, -1);
        state = State.END;
        return tok(type, null, new StringValue(parts, 0, false), start, space);
    }

    private Token regexpToken(char term, char paren, int start, boolean space) {
        List<Object> parts = scanString(term, paren, true, ESC_REGEXP, -1);
        int options = 0;
        boolean once = false;
        while (pos < len && Character.isLetter(peekc())) {
            char c = src.charAt(pos);
            switch (c) {
                // The options i, x and m each add their own bit and may be combined.
                case 'i': options |= 1; break;
                case 'x': options |= 2; break;
                case 'm': options |= 4; break;
                case 'o': once = true; break;
                // n, e, s and u set 16, 32, 48 or 64 after clearing the mask 112, so only the last
                // of them counts.
                case 'n': options = (options & ~112) | 16; break;
                case 'e': options = (options & ~112) | 32; break;
                case 's': options = (options & ~112) | 48; break;
                case 'u': options = (options & ~112) | 64; break;
                default: throw error("unknown regexp option - " + c);
            }
            pos++;
        }
        state = State.END;
        return tok(Token.REGEXP, null, new StringValue(parts, options, once), start, space);
    }

    /**
     * Reads string content up to term (handling nested paren pairs), or up to limit when term is
     * '\0' (heredoc bodies). Returns Java strings for the text and nodes for the interpolations.
     */
    private List<Object> scanString(char term, char paren, boolean interpolate, int escapes, int limit) {
        List<Object> parts = new ArrayList<Object>();
        StringBuilder buf = new StringBuilder();
        int depth = 0;
        // A heredoc body stops at limit, the start of its terminator line, rather than at a
        // delimiter.
        int end = limit >= 0 ? limit : len;
        while (true) {
            if (pos >= end) {
                // Reaching the limit of a heredoc body is the normal end; reaching the end of the
                // source in a delimited literal is an error.
                if (limit >= 0) break;
                throw error("unterminated string meets end of file");
            }
            char c = src.charAt(pos);
            if (limit < 0) {
                // Opening brackets nest, so `%q(a(b)c)` reads as a(b)c; only a closer at depth 0
                // ends the literal.
                if (paren != '\0' && c == paren) {
                    depth++;
                } else if (c == term) {
                    if (depth == 0) {
                        pos++;
                        break;
                    }
                    depth--;
                }
            }
            // A backslash as the last char before the end is kept as plain text.
            if (c == '\\' && pos + 1 < end) {
                char n = src.charAt(pos + 1);
                switch (escapes) {
                    case ESC_NONE:
                        // Only the backslash is copied here; the next char is handled on the
                        // following pass, so `\#{` in a quoted 'EOS' heredoc stays literal text.
                        buf.append(c);
                        pos++;
                        continue;
                    case ESC_SINGLE:
                        // In single quotes, `\\` and an escaped delimiter lose the backslash;
                        // 'a\n' keeps both chars.
                        if (n == '\\' || (limit < 0 && (n == term || (paren != '\0' && n == paren)))) {
                            buf.append(n);
                            pos += 2;
                        } else {
                            buf.append(c);
                            pos++;
                        }
                        continue;
                    case ESC_REGEXP:
                        // In /.../, `\/` becomes a plain slash; other escapes are kept whole for
                        // the regexp engine, and a backslash-newline is dropped.
                        if (limit < 0 && n == term && term == '/') {
                            buf.append(n);
                        } else if (n == '\n') {
                            // a backslash-newline joins the lines
                        } else {
                            buf.append(c).append(n);
                        }
                        pos += 2;
                        continue;
                    default:
                        // A backslash-newline is dropped. Otherwise pos steps back to the char
                        // after the backslash, where readEscape expects it.
                        pos += 2;
                        if (n == '\n') continue;
                        pos--;
                        buf.append((char) readEscape());
                        continue;
                }
            }
            if (interpolate && c == '#' && pos + 1 < end) {
                char n = src.charAt(pos + 1);
                if (n == '{') {
                    pos += 2;
                    if (buf.length() > 0) {
                        parts.add(buf.toString());
                        buf.setLength(0);
                    }
                    // The nested parse reads through this same lexer, so a pending heredoc jump
                    // and the state are set aside and restored afterwards.
                    int save = heredocResume;
                    heredocResume = -1;
                    State saveState = state;
                    Node node = callback.parseInterpolation();
                    state = saveState;
                    heredocResume = save;
                    // An empty #{} becomes an empty text part.
                    parts.add(node == null ? (Object) "" : node);
                    continue;
                }
                // #@x, #@@x and #$x interpolate a variable without braces. In a delimited literal,
                // a sigil directly before the terminator, as in "#$", stays text.
                if ((n == '@' || n == '$') && (limit >= 0 || at(pos + 2) != term)) {
                    int p = pos + 2;
                    boolean ok;
                    if (n == '@') {
                        if (at(p) == '@') p++;
                        ok = isIdentStart(at(p));
                        if (ok) while (isIdentChar(at(p))) p++;
                    } else {
                        int save = pos;
                        pos = p;
                        String name = readGlobalName();
                        p = pos;
                        pos = save;
                        ok = name != null;
                    }
                    if (ok) {
                        if (buf.length() > 0) {
                            parts.add(buf.toString());
                            buf.setLength(0);
                        }
                        // The name passed on keeps its sigils: the text from after the # up to p.
                        parts.add(callback.variableNode(src.substring(pos + 1, p), pos));
                        pos = p;
                        continue;
                    }
                }
            }
            buf.append(c);
            pos++;
        }
        // An empty literal still yields one part, "".
        if (buf.length() > 0 || parts.isEmpty()) parts.add(buf.toString());
        return parts;
    }

    /** Reads an escape after a backslash (pos stands after the backslash) and answers its byte. */
    private int readEscape() {
        if (pos >= len) throw error("Invalid escape character syntax");
        char c = src.charAt(pos++);
        switch (c) {
            case 'n': return '\n';
            case 't': return '\t';
            case 'r': return '\r';
            case 'f': return '\f';
            case 'v': return 0x0b;
            case 'a': return 7;
            case 'e': return 0x1b;
            case 's': return ' ';
            case 'b': return '\b';
            // Up to three octal digits, masked to a byte: \101 is 65, and \777 becomes 511 & 0xff
            // = 255.
            case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7': {
                int value = c - '0';
                for (int i = 0; i < 2 && pos < len && src.charAt(pos) >= '0' && src.charAt(pos) <= '7'; i++) {
                    value = value * 8 + (src.charAt(pos++) - '0');
                }
                return value & 0xff;
            }
            case 'x': {
                int value = 0;
                int count = 0;
                // Up to two hex digits: \x41 is 65; \x with none is an error.
                while (count < 2 && pos < len && Character.digit(src.charAt(pos), 16) >= 0) {
                    value = value * 16 + Character.digit(src.charAt(pos++), 16);
                    count++;
                }
                if (count == 0) throw error("Invalid escape character syntax");
                return value;
            }
            case 'M':
                if (peekc() != '-') throw error("Invalid escape character syntax");
                pos++;
                if (peekc() == '\\') {
                    pos++;
                    // \M- sets the high bit and can wrap another escape, as in \M-\C-a.
                    return (readEscape() | 0x80) & 0xff;
                }
                return (src.charAt(pos++) | 0x80) & 0xff;
            case 'C':
                if (peekc() != '-') throw error("Invalid escape character syntax");
                pos++;
                // fall through
            case 'c': {
                int value;
                if (peekc() == '\\') {
                    pos++;
                    value = readEscape();
                } else if (peekc() == '?') {
                    pos++;
                    // \c? and \C-? both give 127.
                    return 0177;
                } else {
                    value = src.charAt(pos++);
                }
                // Clearing 0x60 maps letters of either case to the control range: \cA and \ca both
                // give 65 & 0x9f = 1.
                return value & 0x9f;
            }
            default:
                // An unknown escape gives the char itself, so "\q" is q.
                return c & 0xff;
        }
    }

    /**
     * Reads %w and %W literals into a list of words, each word a list of text and node parts.
     */
    private Token wordsToken(char term, char paren, boolean interpolate, int start, boolean space) {
        List<List<Object>> words = new ArrayList<List<Object>>();
        List<Object> current = null;
        StringBuilder buf = new StringBuilder();
        int depth = 0;
        while (true) {
            if (pos >= len) throw error("unterminated list meets end of file");
            char c = src.charAt(pos);
            // Whitespace ends the current word; runs of whitespace create no empty words.
            if (isSpace(c)) {
                if (current != null) {
                    if (buf.length() > 0) current.add(buf.toString());
                    buf.setLength(0);
                    words.add(current);
                    current = null;
                }
                pos++;
                continue;
            }
            if (paren != '\0' && c == paren) depth++;
            else if (c == term) {
                if (depth == 0) {
                    pos++;
                    break;
                }
                depth--;
            }
            if (current == null) current = new ArrayList<Object>();
            if (c == '\\' && pos + 1 < len) {
                char n = src.charAt(pos + 1);
                // Escaped whitespace, delimiters and backslash are taken literally, so `%w(a\ b)`
                // is one word, "a b".
                if (isSpace(n) || n == term || (paren != '\0' && n == paren) || n == '\\') {
                    buf.append(n);
                    pos += 2;
                    continue;
                }
                // %W decodes other escapes; %w keeps the backslash.
                if (interpolate) {
                    pos++;
                    buf.append((char) readEscape());
                    continue;
                }
                buf.append(c);
                pos++;
                continue;
            }
            if (interpolate && c == '#' && at(pos + 1) == '{') {
                pos += 2;
                if (buf.length() > 0) current.add(buf.toString());
                buf.setLength(0);
                State saveState = state;
                Node node = callback.parseInterpolation();
                state = saveState;
                // Unlike strings, an empty #{} here adds nothing to the word.
                if (node != null) current.add(node);
                continue;
            }
            buf.append(c);
            pos++;
        }
        if (current != null) {
            if (buf.length() > 0) current.add(buf.toString());
            words.add(current);
        }
        state = State.END;
        return tok(Token.WORDS, null, words, start, space);
    }

    /** `<<EOS`, `<<-EOS`, `<<"EOS"`, `<<'EOS'`, `<<`EOS``; null when what follows `<<` is no heredoc. */
    private Token lexHeredoc(int start, boolean space) {
        // p stands just after `<<`.
        int p = pos + 2;
        boolean indent = false;
        // `<<-` lets the terminator line be indented.
        if (at(p) == '-') {
            indent = true;
            p++;
        }
        char q = at(p);
        String id;
        int type = Token.STRING;
        int escapes = ESC_DOUBLE;
        boolean interpolate = true;
        if (q == '"' || q == '\'' || q == '`') {
            int close = src.indexOf(q, p + 1);
            int nl = src.indexOf('\n', p + 1);
            // A quoted identifier must close on the same line.
            if (close < 0 || (nl >= 0 && nl < close)) throw new SyntaxException("unterminated here document identifier", pos);
            id = src.substring(p + 1, close);
            p = close + 1;
            // 'EOS' turns off interpolation and escapes; `EOS` makes a command string.
            if (q == '\'') {
                escapes = ESC_NONE;
                interpolate = false;
            } else if (q == '`') {
                type = Token.XSTRING;
            }
        } else if (isIdentChar(q)) {
            int s = p;
            while (isIdentChar(at(p))) p++;
            id = src.substring(s, p);
        } else {
            // Anything else after `<<`, such as a space, means there is no heredoc.
            return null;
        }
        int bodyStart;
        // When a second heredoc opens on the same line, its body starts where the previous body
        // ended.
        if (heredocResume >= 0) {
            bodyStart = heredocResume;
        } else {
            int nl = src.indexOf('\n', p);
            if (nl < 0) throw new SyntaxException("can't find string \"" + id + "\" anywhere before EOF", pos);
            bodyStart = nl + 1;
        }
        int lineStart = bodyStart;
        int bodyEnd = -1;
        int resume = -1;
        // Searches line by line for the terminator, ignoring a trailing CR and, for `<<-`, leading
        // blanks.
        while (lineStart <= len) {
            int nl = src.indexOf('\n', lineStart);
            int lineEnd = nl < 0 || nl > len ? len : nl;
            String line = src.substring(lineStart, lineEnd);
            if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
            String check = indent ? stripLeading(line) : line;
            if (check.equals(id)) {
                bodyEnd = lineStart;
                // resume is the start of the line after the terminator, or the end of the source.
                resume = lineEnd < len ? lineEnd + 1 : len;
                break;
            }
            // The last line has no newline; if it is not the terminator, the search fails.
            if (lineEnd >= len) break;
            lineStart = lineEnd + 1;
        }
        if (bodyEnd < 0) throw new SyntaxException("can't find string \"" + id + "\" anywhere before EOF", pos);
        int after = p;
        // pos moves to the body for reading and afterwards returns to just after the identifier,
        // so the rest of the opening line lexes next.
        pos = bodyStart;
        // Cleared while the body is read, so a newline inside an interpolated #{} moves only one
        // char.
        heredocResume = -1;
        List<Object> parts = scanString('\0', '\0', interpolate, escapes, bodyEnd);
        pos = after;
        // The next newline on the opening line jumps past the body and its terminator.
        heredocResume = resume;
        state = State.END;
        return tok(type, null, new StringValue(parts, 0, false), start, space);
    }

    /**
     * Only spaces and tabs are removed, which is what the `<<-` terminator comparison needs.
     */
    private static String stripLeading(String line) {
        int i = 0;
        while (i < line.length() && (line.charAt(i) == ' ' || line.charAt(i) == '\t')) i++;
        return line.substring(i);
    }
}
