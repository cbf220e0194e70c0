/*
 * Runs a for loop as a call to each on the iterable, with no arguments and the loop's block
 * literal. The IterNode is built with its isFor flag, which makes the loop variables live in the
 * surrounding scope instead of a block scope.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.CallType;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** for vars in expr body end: expr.each with a block that assigns the vars in the current scope. */
public class ForNode extends Node {
    private final Node iterable;
    private final IterNode iter;

    public ForNode(String file, int line, Node iterable, IterNode iter) {
        super(file, line);
        this.iterable = iterable;
        this.iter = iter;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // CallType.NORMAL makes each an ordinary call with an explicit receiver, unlike the
        // functional calls in FCallNode.
        return CallNode.call(runtime, context, self, aBlock, iterable, "each", null, iter, CallType.NORMAL);
    }
}
