/*
 * Evaluates a symbol literal by asking the runtime for the symbol with the stored name on each
 * run; getName hands the bare name, without its colon, to other code.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** :name */
public class SymbolNode extends Node {
    private final String name;

    public SymbolNode(String file, int line, String name) {
        super(file, line);
        this.name = name;
    }

    public String getName() { return name; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return runtime.newSymbol(name);
    }
}
