/*
 * Base for assignment targets. It splits assignment into evaluating valueNode and the
 * subclass-specific assign, so one target can take a freshly computed value or one supplied from
 * elsewhere.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * Something a value can be assigned to: a variable, a constant, an attribute or element, or a
 * list of them. Interpreting it evaluates its value node and assigns that; assign() alone is what
 * multiple assignment, block parameters, for and rescue => use.
 */
public abstract class AssignableNode extends Node {
    protected Node valueNode;

    protected AssignableNode(String file, int line, Node valueNode) {
        super(file, line);
        this.valueNode = valueNode;
    }

    public Node getValueNode() { return valueNode; }

    /**
     * valueNode is mutable; a target built before its value is known can have the value attached
     * afterwards.
     */
    public void setValueNode(Node valueNode) { this.valueNode = valueNode; }

    public abstract void assign(Ruby runtime, ThreadContext context, IRubyObject self, IRubyObject value, Block aBlock);

    /**
     * The value is evaluated fully before assign runs, and that same value is returned, which lets
     * a = b = 1 chain.
     */
    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject value = valueNode.interpret(runtime, context, self, aBlock);
        assign(runtime, context, self, value, aBlock);
        return value;
    }

    /**
     * defined? on any assignment answers "assignment" without evaluating either side.
     */
    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return "assignment";
    }
}
