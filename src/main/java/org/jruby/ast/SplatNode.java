/*
 * Evaluates its operand and turns the value into an Array through Helpers.splatValue. splat is the
 * entry point for nodes that need the elements, such as rescue lists and SValueNode; interpret
 * returns the same Array as a value.
 */
package org.jruby.ast;

import org.jruby.RubyArray;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** *value in arguments, array literals, when clauses and right sides: spreads value's elements. */
public class SplatNode extends Node {
    private final Node value;

    public SplatNode(String file, int line, Node value) {
        super(file, line);
        this.value = value;
    }

    public RubyArray splat(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // Nothing is cached, so each call to splat evaluates the operand again.
        return Helpers.splatValue(runtime, value.interpret(runtime, context, self, aBlock));
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return splat(runtime, context, self, aBlock);
    }
}
