/*
 * Looks up a bare constant name starting from the context's current lexical class reference
 * (getCRef).
 */
package org.jruby.ast;

import org.jruby.RubyModule;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** Name: the lexical nesting, then the ancestors, then Object; const_missing when none has it. */
public class ConstNode extends Node {
    private final String name;

    public ConstNode(String file, int line, String name) {
        super(file, line);
        this.name = name;
    }

    public String getName() { return name; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // RubyModule.lookupConstant performs the search from the CRef.
        return RubyModule.lookupConstant(context, context.getCRef(), name);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // defined? checks with Helpers.isConstantDefined from the same CRef.
        return Helpers.isConstantDefined(runtime, context.getCRef(), name) ? "constant" : null;
    }
}
