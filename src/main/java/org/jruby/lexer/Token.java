/*
 * Holds one lexed token for the parser. The type is an int from the constant table below. The
 * numbers put keywords and operators into contiguous runs, which isKeyword and the parser's
 * method-name check test by range. describe gives the name a syntax error prints for the token.
 */
package org.jruby.lexer;

/** One token: its type, its text (names and operators) or value (literals), and where it starts. */
public final class Token {
    /**
     * The groups are numbered with gaps between them: keywords run from 20 to 64 and operators
     * from 70 to 123. Both runs are tested by range (isKeyword here, and PLUS through BACKTICK in
     * the parser), so a new constant must go inside its group's run.
     */
    public static final int EOF = 0, NL = 1, SEMI = 2,
            IDENTIFIER = 3, FID = 4, CONSTANT = 5, IVAR = 6, CVAR = 7, GVAR = 8, NTH_REF = 9, BACK_REF = 10,
            INTEGER = 11, FLOAT = 12, STRING = 13, XSTRING = 14, REGEXP = 15, SYMBOL = 16, DSYM = 17, WORDS = 18,
            // keywords
            kCLASS = 20, kMODULE = 21, kDEF = 22, kUNDEF = 23, kBEGIN = 24, kRESCUE = 25, kENSURE = 26, kEND = 27,
            kIF = 28, kUNLESS = 29, kTHEN = 30, kELSIF = 31, kELSE = 32, kCASE = 33, kWHEN = 34, kWHILE = 35,
            kUNTIL = 36, kFOR = 37, kBREAK = 38, kNEXT = 39, kREDO = 40, kRETRY = 41, kIN = 42, kDO = 43,
            kRETURN = 44, kYIELD = 45, kSUPER = 46, kSELF = 47, kNIL = 48, kTRUE = 49, kFALSE = 50, kAND = 51,
            kOR = 52, kNOT = 53, kIF_MOD = 54, kUNLESS_MOD = 55, kWHILE_MOD = 56, kUNTIL_MOD = 57,
            kRESCUE_MOD = 58, kALIAS = 59, kDEFINED = 60, klBEGIN = 61, klEND = 62, k__LINE__ = 63, k__FILE__ = 64,
            // operators
            PLUS = 70, MINUS = 71, STAR = 72, POW = 73, DIVIDE = 74, PERCENT = 75, UPLUS = 76, UMINUS = 77,
            UMINUS_NUM = 78, SPLAT = 79, AMPER = 80, AMP = 81, PIPE = 82, CARET = 83, TILDE = 84, BANG = 85,
            LT = 86, GT = 87, LEQ = 88, GEQ = 89, CMP = 90, EQ = 91, EQQ = 92, NEQ = 93, MATCH = 94, NMATCH = 95,
            ANDOP = 96, OROP = 97, LSHFT = 98, RSHFT = 99, ASSIGN = 100, OP_ASGN = 101, DOT2 = 102, DOT3 = 103,
            QUESTION = 104, COLON = 105, COLON2 = 106, COLON3 = 107, DOT = 108, COMMA = 109, ASSOC = 110,
            LPAREN = 111, LPAREN_ARG = 112, LPAREN_CALL = 113, RPAREN = 114, LBRACK = 115, LBRACK_INDEX = 116,
            RBRACK = 117, AREF = 118, ASET = 119, LBRACE = 120, LBRACE_BLOCK = 121, RBRACE = 122, BACKTICK = 123;

    public final int type;
    /**
     * May be null; describe then falls back to the plain word token.
     */
    public final String text;
    /**
     * For literals the parser reads this as a Long or BigInteger for integers, a Double for
     * floats, a Lexer.StringValue for strings, regexps and quoted symbols, or a list of part lists
     * for word lists.
     */
    public final Object value;
    /**
     * Character offset into the source; the lexer's lineOf turns it into a line for nodes and
     * errors.
     */
    public final int pos;
    /**
     * Set when whitespace came right before the token. The parser uses it to tell a call such as
     * Name arg or A::B arg from a plain constant.
     */
    public final boolean spaceBefore;

    public Token(int type, String text, Object value, int pos, boolean spaceBefore) {
        this.type = type;
        this.text = text;
        this.value = value;
        this.pos = pos;
        this.spaceBefore = spaceBefore;
    }

    /**
     * Relies on the keywords being numbered without gaps from kCLASS to k__FILE__; a keyword
     * placed outside that run would not count.
     */
    public boolean isKeyword() { return type >= kCLASS && type <= k__FILE__; }

    /** How a syntax error names the token. */
    public String describe() {
        switch (type) {
            case EOF: return "$end";
            case NL: return "'\\n'";
            case IDENTIFIER: return "tIDENTIFIER";
            case FID: return "tFID";
            case CONSTANT: return "tCONSTANT";
            case IVAR: return "tIVAR";
            case CVAR: return "tCVAR";
            case GVAR: return "tGVAR";
            case INTEGER: return "tINTEGER";
            case FLOAT: return "tFLOAT";
            case STRING: return "tSTRING_CONTENT";
            // Symbols with or without quotes both print as the token that begins a symbol.
            case SYMBOL: case DSYM: return "tSYMBEG";
            case kEND: return "kEND";
            case LBRACE: return "'{'";
            // Both brace kinds print the same, so the message does not depend on which one the
            // lexer chose.
            case LBRACE_BLOCK: return "'{'";
            case RBRACE: return "'}'";
            default:
                // Other keywords print as k plus their upper-cased text; for example, text "while"
                // prints as kWHILE.
                if (isKeyword()) return "k" + text.toUpperCase();
                // Other tokens print their text in quotes, for example '<<'; a token without text
                // prints as the bare word token.
                return text == null ? "token" : "'" + text + "'";
        }
    }

    /**
     * Lets a token appear in messages under its error name.
     */
    public String toString() { return describe(); }
}
