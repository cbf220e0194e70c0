/*
 * Evaluates a conditional: it records the node's position, tests the condition's truthiness and
 * evaluates the chosen branch, giving nil when that branch is absent.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** if/unless/elsif and their modifiers, and cond ? a : b. */
public class IfNode extends Node {
    private final Node condition;
    private final Node thenBody;
    private final Node elseBody;

    public IfNode(String file, int line, Node condition, Node thenBody, Node elseBody) {
        super(file, line);
        this.condition = condition;
        this.thenBody = thenBody;
        this.elseBody = elseBody;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The position is set before the condition runs, so errors or warnings raised while
        // evaluating it report this node's file and line.
        context.setPosition(file, line);
        Node body = condition.interpret(runtime, context, self, aBlock).isTrue() ? thenBody : elseBody;
        // A missing branch, as in if c then x end with a false c, evaluates to nil.
        return body == null ? runtime.getNil() : body.interpret(runtime, context, self, aBlock);
    }
}
