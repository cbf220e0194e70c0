/*
 * Destructures values into a list of targets. interpret evaluates the right side into an array.
 * assign spreads one value; it is called when this node is itself a target inside another
 * MultipleAsgnNode, as for (b, c). Both paths end in assignValues, which gives values to the
 * leading targets by position and hands the surplus to the rest target.
 */
package org.jruby.ast;

import java.util.Arrays;
import java.util.List;

import org.jruby.RubyArray;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * a, (b, c), *d = value: each target takes one value; the splat takes the rest as an Array. One
 * right-side value is spread with to_ary; several (or a splat) are already a list. Also the
 * parameters of a block and the variables of a for loop.
 */
public class MultipleAsgnNode extends AssignableNode {
    private final AssignableNode[] pre;
    private final boolean hasRest;
    private final AssignableNode rest;
    /**
     * listValue is set only by setValue and stays false until then.
     */
    private boolean listValue;

    public MultipleAsgnNode(String file, int line, List<AssignableNode> pre, boolean hasRest, AssignableNode rest) {
        // valueNode starts null and is filled in by setValue, so setValue must be called before
        // interpret runs.
        super(file, line, null);
        this.pre = pre.toArray(new AssignableNode[pre.size()]);
        this.hasRest = hasRest;
        this.rest = rest;
    }

    /** Sets the right side; list is true when it already is several values. */
    public void setValue(Node value, boolean list) {
        this.valueNode = value;
        this.listValue = list;
    }

    public int getPreCount() { return pre.length; }

    public AssignableNode getTarget(int index) { return pre[index]; }

    public boolean hasRest() { return hasRest; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject value = valueNode.interpret(runtime, context, self, aBlock);
        // An Array result is used as-is only when the right side was a list; any other value,
        // including a single Array, goes through Helpers.arrayValue.
        RubyArray array = listValue && value instanceof RubyArray ? (RubyArray) value : Helpers.arrayValue(runtime, value);
        assignValues(runtime, context, self, array.toJavaArray(), aBlock);
        // The whole right side is returned as the value of the expression, not any one target's
        // value.
        return array;
    }

    public void assign(Ruby runtime, ThreadContext context, IRubyObject self, IRubyObject value, Block aBlock) {
        assignValues(runtime, context, self, Helpers.arrayValue(runtime, value).toJavaArray(), aBlock);
    }

    public void assignValues(Ruby runtime, ThreadContext context, IRubyObject self, IRubyObject[] values, Block aBlock) {
        for (int i = 0; i < pre.length; i++) {
            // Missing values become nil: for a, b, c = [1] the targets get 1, nil, nil. Surplus
            // values are dropped here.
            pre[i].assign(runtime, context, self, i < values.length ? values[i] : runtime.getNil(), aBlock);
        }
        if (rest != null) {
            // With two leading targets and values [1, 2, 3, 4], rest gets [3, 4]. With two or
            // fewer values it gets an empty Array. When rest is null, the surplus is discarded.
            IRubyObject[] remaining = values.length > pre.length ? Arrays.copyOfRange(values, pre.length, values.length)
                    : IRubyObject.NULL_ARRAY;
            rest.assign(runtime, context, self, runtime.newArray(remaining), aBlock);
        }
    }
}
