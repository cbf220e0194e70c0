package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Symbol: one instance per name and runtime (Ruby.newSymbol interns them). */
public class RubySymbol extends RubyObject {
    private static long nextSymbolId = 10000;
    private final String symbol;
    private final long id;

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
        if (metaClass == null) metaClass = runtime.getSymbol();
        return metaClass;
    }

    public RubyClass getSingletonClass() {
        throw runtime.newTypeError("can't define singleton");
    }

    public boolean eql(IRubyObject other) { return other == this; }

    public int hashCode() { return symbol.hashCode(); }

    public boolean equals(Object other) { return other == this; }

    public static RubyClass createSymbolClass(Ruby runtime) {
        RubyClass symbolClass = runtime.defineClass("Symbol", runtime.getObject());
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

    // ---- not written yet

    public IRubyObject to_sym() {
        throw RubyObject.notImplemented(getRuntime(), "RubySymbol.to_sym");
    }

    public IRubyObject to_i() {
        throw RubyObject.notImplemented(getRuntime(), "RubySymbol.to_i");
    }

    public static IRubyObject all_symbols(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubySymbol.all_symbols");
    }

    public IRubyObject id2name() {
        throw RubyObject.notImplemented(getRuntime(), "RubySymbol.id2name");
    }

    public IRubyObject to_int() {
        throw RubyObject.notImplemented(getRuntime(), "RubySymbol.to_int");
    }
}
