/*
 * Evaluates a bare name that the parser did not take as a local variable, as a call on self with
 * no arguments and no block, and answers defined? with "method" only when self has such a method.
 */
package org.jruby.ast;

import org.jruby.RubyObject;
import org.jruby.runtime.CallType;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** A bare name that is no local variable: a call without receiver or arguments. */
public class VCallNode extends Node {
    private final String name;

    public VCallNode(String file, int line, String name) {
        super(file, line);
        this.name = name;
    }

    public String getName() { return name; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // CallType.VARIABLE marks the call as having come from a bare name, so that a failure can
        // be reported as an undefined local variable or method.
        return RubyObject.invoke(context, self, name, IRubyObject.NULL_ARRAY, CallType.VARIABLE, Block.NULL_BLOCK);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // Looks only at whether self responds to the name; nothing is called.
        return Helpers.isMethodDefined(self, name) ? "method" : null;
    }
}
