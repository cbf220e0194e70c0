/*
 * Reads a global variable from the runtime's table, and for defined? reports "global-variable"
 * when the table says the name is defined.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** $name */
public class GlobalVarNode extends Node {
    private final String name;

    public GlobalVarNode(String file, int line, String name) {
        super(file, line);
        this.name = name;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // Whatever the table returns for the name is returned directly, with no nil substitution
        // here.
        return runtime.getGlobalVariables().get(name);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return runtime.getGlobalVariables().isDefined(name) ? "global-variable" : null;
    }

    public String getName() { return name; }
}
