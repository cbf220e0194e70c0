/*
 * Performs attribute and element assignment by calling the writer method on the receiver. The
 * written value is appended as the last argument. interpret evaluates its own value node, while
 * assign takes a value computed elsewhere; both share the receiver-then-arguments evaluation
 * order.
 */
package org.jruby.ast;

import org.jruby.RubyObject;
import org.jruby.runtime.CallType;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** receiver.name = value and receiver[args] = value: calls name= / []= and answers the value. */
public class AttrAssignNode extends AssignableNode {
    private final Node receiver;
    private final String name;
    private final CallArgs args;

    public AttrAssignNode(String file, int line, Node receiver, String name, CallArgs args, Node valueNode) {
        super(file, line, valueNode);
        this.receiver = receiver;
        this.name = name;
        this.args = args;
    }

    private CallType callType() {
        // A literal self receiver makes the call FUNCTIONAL, and every other receiver makes it
        // NORMAL, so self.x = v is dispatched differently from obj.x = v.
        return receiver instanceof SelfNode ? CallType.FUNCTIONAL : CallType.NORMAL;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject target = receiver.interpret(runtime, context, self, aBlock);
        // Evaluation order is receiver, then index arguments, then the value, matching the
        // source's left-to-right order.
        IRubyObject[] values = args == null ? IRubyObject.NULL_ARRAY : args.evaluate(runtime, context, self, aBlock);
        IRubyObject value = valueNode.interpret(runtime, context, self, aBlock);
        // The value goes after any index arguments, so a[1, 2] = v calls []=(1, 2, v). A plain
        // attribute with no args calls name= with just v.
        RubyObject.invoke(context, target, name, Helpers.append(values, value), callType(), Block.NULL_BLOCK);
        // The result is the assigned value, not whatever the writer method returned.
        return value;
    }

    /**
     * Used when the value is already computed, as in multiple assignment. valueNode is not
     * consulted here.
     */
    public void assign(Ruby runtime, ThreadContext context, IRubyObject self, IRubyObject value, Block aBlock) {
        IRubyObject target = receiver.interpret(runtime, context, self, aBlock);
        IRubyObject[] values = args == null ? IRubyObject.NULL_ARRAY : args.evaluate(runtime, context, self, aBlock);
        RubyObject.invoke(context, target, name, Helpers.append(values, value), callType(), Block.NULL_BLOCK);
    }
}
