/*
 * Assigns to an instance variable of the current self by name, taking the value evaluation from
 * AssignableNode.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** @name = value */
public class InstAsgnNode extends AssignableNode {
    private final String name;

    public InstAsgnNode(String file, int line, String name, Node valueNode) {
        super(file, line, valueNode);
        this.name = name;
    }

    public void assign(Ruby runtime, ThreadContext context, IRubyObject self, IRubyObject value, Block aBlock) {
        // The variable is set on self as the enclosing code sees it, which inside a block is the
        // block's self.
        self.setInstanceVariable(name, value);
    }

    public String getName() { return name; }
}
