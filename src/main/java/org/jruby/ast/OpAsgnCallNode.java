/*
 * Performs compound assignment through a reader and writer method pair. The receiver and the index
 * arguments are evaluated once, the reader name is invoked for the old value, and the new value is
 * derived according to operator. The writer name= is then invoked with the same arguments plus the
 * result. For a[i] += 1 that is a.[](i), then old.+(1), then a.[]=(i, new).
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.RubyObject;
import org.jruby.runtime.Block;
import org.jruby.runtime.CallType;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * receiver.name op= value and receiver[args] op= value (name "[]"): reads with name, writes with
 * name=; receiver and args are evaluated once; ||= and &&= assign only as needed.
 */
public class OpAsgnCallNode extends Node {
    private final Node receiver;
    private final String name;
    private final CallArgs args;
    /**
     * operator has no trailing "=": it is "||", "&&" or a method name such as "+".
     */
    private final String operator;
    private final Node value;

    public OpAsgnCallNode(String file, int line, Node receiver, String name, CallArgs args, String operator, Node value) {
        super(file, line);
        this.receiver = receiver;
        this.name = name;
        this.args = args;
        this.operator = operator;
        this.value = value;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject target = receiver.interpret(runtime, context, self, aBlock);
        IRubyObject[] values = args == null ? IRubyObject.NULL_ARRAY : args.evaluate(runtime, context, self, aBlock);
        // With self as the receiver, both calls are made as functional calls, as they would be for
        // a receiverless x += 1.
        CallType callType = receiver instanceof SelfNode ? CallType.FUNCTIONAL : CallType.NORMAL;
        IRubyObject old = RubyObject.invoke(context, target, name, values, callType, Block.NULL_BLOCK);
        IRubyObject result;
        if (operator.equals("||")) {
            // A truthy old value is returned as-is; the right side is not evaluated and the writer
            // is not called.
            if (old.isTrue()) return old;
            result = value.interpret(runtime, context, self, aBlock);
        } else if (operator.equals("&&")) {
            if (!old.isTrue()) return old;
            result = value.interpret(runtime, context, self, aBlock);
        } else {
            IRubyObject operand = value.interpret(runtime, context, self, aBlock);
            // The operator is invoked as a method on the old value, so for += it is
            // old.+(operand).
            result = RubyObject.invoke(context, old, operator, new IRubyObject[] { operand }, CallType.NORMAL, Block.NULL_BLOCK);
        }
        // The writer gets the already-evaluated index values followed by the result, so index
        // expressions are not run a second time.
        RubyObject.invoke(context, target, name + "=", Helpers.append(values, result), callType, Block.NULL_BLOCK);
        // The expression's value is the computed result, not whatever the writer returns.
        return result;
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return "assignment";
    }
}
