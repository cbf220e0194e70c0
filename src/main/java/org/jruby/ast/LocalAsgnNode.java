/*
 * Assigns a local variable in the dynamic scope a given number of block levels above the current
 * one, taking the value evaluation from AssignableNode.
 */
package org.jruby.ast;

import org.jruby.runtime.DynamicScope;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** name = value for a local variable, depth block scopes out. */
public class LocalAsgnNode extends AssignableNode {
    private final String name;
    private final int depth;

    public LocalAsgnNode(String file, int line, String name, int depth, Node valueNode) {
        super(file, line, valueNode);
        this.name = name;
        this.depth = depth;
    }

    public String getName() { return name; }

    public int getDepth() { return depth; }

    public void assign(Ruby runtime, ThreadContext context, IRubyObject self, IRubyObject value, Block aBlock) {
        DynamicScope scope = context.getCurrentScope();
        // Walks up depth parents, for example two for a variable of the method seen from inside
        // two nested blocks; the walk stops at the outermost scope if the chain is shorter.
        for (int i = 0; i < depth && scope.getParent() != null; i++) scope = scope.getParent();
        // declare stores the value under the name in the scope that was reached.
        scope.declare(name, value);
    }
}
