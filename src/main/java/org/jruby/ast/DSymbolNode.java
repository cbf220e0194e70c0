/*
 * Turns the text built by a dynamic-string node into a Symbol, refusing an empty result; the
 * string is built fresh on every evaluation, so each run can intern a different name.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** :"text #{code}" */
public class DSymbolNode extends Node {
    private final DStrNode string;

    public DSymbolNode(String file, int line, DStrNode string) {
        super(file, line);
        this.string = string;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        String name = string.build(runtime, context, self, aBlock);
        // An interpolation that yields no characters, such as :"#{''}", has nothing to intern, so
        // it raises ArgumentError instead of returning a symbol.
        if (name.length() == 0) throw runtime.newArgumentError("interned string is empty");
        return runtime.newSymbol(name);
    }
}
