/*
 * Represents interned Ruby symbols. Each instance carries its name and a number drawn from one
 * counter shared by all runtimes, compares by identity, and refuses a singleton class.
 * createSymbolClass wires the Symbol methods to RubySymbolInvoker slots. inspect uses isSymbolName
 * and its helpers to decide whether the name can follow a bare colon or must be quoted with
 * RubyString.dump.
 */
package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Symbol: one instance per name and runtime (Ruby.newSymbol interns them). */
public class RubySymbol extends RubyObject {
    /**
     * Static, so ids keep rising across every runtime in the JVM; the constructor increments it
     * under the class lock so no two symbols ever share a number.
     */
    private static long nextSymbolId = 10000;
    private final String symbol;
    private final long id;

    /**
     * Each call takes a fresh id, so two instances for one name would have different ids and, with
     * identity equality, would never be equal.
     */
    RubySymbol(Ruby runtime, String symbol) {
        super(runtime, runtime.getSymbol());
        this.symbol = symbol;
        synchronized (RubySymbol.class) {
            this.id = nextSymbolId++;
        }
    }

    /** The symbol's number, as Symbol#to_i and Fixnum#id2name use it. */
    public long getId() { return id; }

    public String asJavaString() { return symbol; }

    public String toString() { return symbol; }

    public boolean isFrozen() { return true; }

    public RubyClass getMetaClass() {
        // Falls back to the runtime's Symbol class whenever the field holds null.
        if (metaClass == null) metaClass = runtime.getSymbol();
        return metaClass;
    }

    public RubyClass getSingletonClass() {
        throw runtime.newTypeError("can't define singleton");
    }

    /**
     * Identity is enough because one name has one instance per runtime; hashCode on the name stays
     * consistent with this.
     */
    public boolean eql(IRubyObject other) { return other == this; }

    public int hashCode() { return symbol.hashCode(); }

    public boolean equals(Object other) { return other == this; }

    public static RubyClass createSymbolClass(Ruby runtime) {
        RubyClass symbolClass = runtime.defineClass("Symbol", runtime.getObject());
        symbolClass.undefineAllocation();
        // all_symbols is a method of Symbol itself; the others are instance methods.
        symbolClass.defineSingletonMethod("all_symbols", new RubySymbolInvoker(symbolClass, Visibility.PUBLIC, 0), 0, 0);
        symbolClass.defineMethod("id2name", new RubySymbolInvoker(symbolClass, Visibility.PUBLIC, 1), 0, 0);
        symbolClass.defineMethod("inspect", new RubySymbolInvoker(symbolClass, Visibility.PUBLIC, 2), 0, 0);
        symbolClass.defineMethod("===", new RubySymbolInvoker(symbolClass, Visibility.PUBLIC, 3), 1, 1);
        symbolClass.defineMethod("to_i", new RubySymbolInvoker(symbolClass, Visibility.PUBLIC, 4), 0, 0);
        symbolClass.defineMethod("to_int", new RubySymbolInvoker(symbolClass, Visibility.PUBLIC, 5), 0, 0);
        symbolClass.defineMethod("to_s", new RubySymbolInvoker(symbolClass, Visibility.PUBLIC, 6), 0, 0);
        symbolClass.defineMethod("to_sym", new RubySymbolInvoker(symbolClass, Visibility.PUBLIC, 7), 0, 0);
        return symbolClass;
    }

    // ---- Ruby methods

    public IRubyObject to_sym() {
        return this;
    }

    /** to_i: the symbol's id. */
    public IRubyObject to_i() {
        return runtime.newFixnum(id);
    }

    public IRubyObject to_int() {
        return runtime.newFixnum(id);
    }

    public static IRubyObject all_symbols(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        // Copies the runtime's symbols into a new list, so the returned Array is a snapshot.
        return runtime.newArray(new java.util.ArrayList<IRubyObject>(runtime.getAllSymbols()));
    }

    public IRubyObject id2name() {
        return runtime.newString(symbol);
    }

    public IRubyObject to_s() {
        return runtime.newString(symbol);
    }

    public IRubyObject op_eqq(IRubyObject other) {
        return runtime.newBoolean(other == this);
    }

    /** inspect: `:name` when name reads back as a symbol literal, else `:"..."` with dump's escapes. */
    public IRubyObject inspect() {
        // For example "foo?" gives :foo?, while "foo bar" fails isSymbolName and becomes a colon
        // followed by the dumped, quoted string.
        if (isSymbolName(symbol) && isPrintable(symbol)) return runtime.newString(":" + symbol);
        return runtime.newString(":" + RubyString.dump(symbol));
    }

    private static boolean isPrintable(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Only printable ASCII from 0x20 to 0x7e passes; a tab or any non-ASCII character
            // forces the quoted form.
            if (c < 0x20 || c > 0x7e) return false;
        }
        return true;
    }

    private static boolean isIdentChar(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_';
    }

    private static char at(String s, int i) {
        // Reading past the end yields '\0', so lookahead needs no bounds checks; a name containing
        // a real '\0' also stops matching there.
        return i < s.length() ? s.charAt(i) : '\0';
    }

    private static boolean isSpecialGlobalName(String s, int m) {
        char c = at(s, m);
        // Globals such as $~ or $; take one listed character, $-w takes the dash plus one
        // identifier character, and otherwise only all-digit names such as $1 or $12 qualify; in
        // every case nothing may follow.
        if ("~*$?!@/\\;,.=:<>\"&`'+0".indexOf(c) >= 0 && c != '\0') {
            m++;
        } else if (c == '-') {
            m++;
            if (isIdentChar(at(s, m))) m++;
        } else {
            // Character.isDigit also accepts non-ASCII digits, so the c > '9' test keeps only 0 to
            // 9.
            if (!Character.isDigit(c) || c > '9') return false;
            while (at(s, m) >= '0' && at(s, m) <= '9') m++;
        }
        return m == s.length();
    }

    /** Whether name is a method, variable, constant or operator name (Ruby 1.8's rb_symname_p). */
    static boolean isSymbolName(String s) {
        int m = 0;
        boolean localId = false;
        // Operator names are consumed piece by piece and must end exactly at the string's end. For
        // "<=>": '<', then '=', then '>' gives m = 3, the length, so true. A lone "=" returns
        // false, "[]=" is accepted and "[" is rejected.
        switch (at(s, m)) {
            case '\0':
                return false;
            case '$':
                // "$1" matches as a special global; "$foo" falls back to an identifier with no ! ?
                // = suffix allowed.
                if (isSpecialGlobalName(s, m + 1)) return true;
                m++;
                return identifier(s, m, false);
            case '@':
                m++;
                if (at(s, m) == '@') m++;
                return identifier(s, m, false);
            case '<':
                m++;
                if (at(s, m) == '<') m++;
                else if (at(s, m) == '=') {
                    m++;
                    if (at(s, m) == '>') m++;
                }
                break;
            case '>':
                m++;
                if (at(s, m) == '>' || at(s, m) == '=') m++;
                break;
            case '=':
                m++;
                if (at(s, m) == '~') m++;
                else if (at(s, m) == '=') {
                    m++;
                    if (at(s, m) == '=') m++;
                } else return false;
                break;
            case '*':
                m++;
                if (at(s, m) == '*') m++;
                break;
            case '+': case '-':
                m++;
                if (at(s, m) == '@') m++;
                break;
            case '|': case '^': case '&': case '/': case '%': case '~': case '`':
                m++;
                break;
            case '[':
                m++;
                if (at(s, m) != ']') return false;
                m++;
                if (at(s, m) == '=') m++;
                break;
            default:
                // Names starting with an uppercase letter are constants and may not take a
                // trailing ! ? or =; all others may. A leading digit still fails in identifier.
                localId = !(at(s, m) >= 'A' && at(s, m) <= 'Z');
                return identifier(s, m, localId);
        }
        return m == s.length();
    }

    private static boolean identifier(String s, int m, boolean localId) {
        char c = at(s, m);
        // Example: with localId, "foo?" stops the loop at '?' with m = 3, and the suffix makes m =
        // 4, the length, so true. "Foo?" gives false.
        if (c != '_' && !((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) return false;
        while (isIdentChar(at(s, m)) && m < s.length()) m++;
        if (localId && (at(s, m) == '!' || at(s, m) == '?' || at(s, m) == '=')) m++;
        return m == s.length();
    }
}
