/*
 * Implements Ruby's short-circuit and. The left operand is always evaluated, and the right one
 * runs only when that value is truthy.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** a && b, a and b */
public class AndNode extends Node {
    private final Node left;
    private final Node right;

    public AndNode(String file, int line, Node left, Node right) {
        super(file, line);
        this.left = left;
        this.right = right;
    }

    public Node getLeft() { return left; }

    public Node getRight() { return right; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject value = left.interpret(runtime, context, self, aBlock);
        // A falsy left value (nil or false) is returned itself rather than converted, so nil && x
        // yields nil and false && x yields false.
        return value.isTrue() ? right.interpret(runtime, context, self, aBlock) : value;
    }
}
