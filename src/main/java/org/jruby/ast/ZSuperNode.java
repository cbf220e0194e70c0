/*
 * Evaluates super without parentheses or arguments. It collects the current values of the
 * enclosing method's parameters and, with the current block, delegates the lookup and call to
 * SuperNode.callSuper. defined? goes through the same lookup.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** super without arguments: passes the current values of the method's parameters, and its block. */
public class ZSuperNode extends Node {
    private final ArgsNode methodArgs;
    private final int depth;
    private final IterNode iter;

    public ZSuperNode(String file, int line, ArgsNode methodArgs, int depth, IterNode iter) {
        super(file, line);
        this.methodArgs = methodArgs;
        this.depth = depth;
        this.iter = iter;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // currentValues reads the parameters as they are now, so a parameter reassigned before
        // super passes its new value. depth counts the block scopes between this node and the
        // method. Without the method's parameter node, the arguments the frame was called with are
        // used.
        IRubyObject[] values = methodArgs != null ? methodArgs.currentValues(runtime, context, depth)
                : context.getCurrentFrame().getArgs();
        // Always forwards aBlock, the block this code received; an iter written after super
        // replaces it inside callSuper.
        return SuperNode.callSuper(runtime, context, self, values, aBlock, iter);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return SuperNode.superDefinition(context, self);
    }
}
