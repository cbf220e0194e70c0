/*
 * Reads a local variable by walking up from the current dynamic scope by depth parents and looking
 * the name up there. A missing value reads as nil. definition answers defined? with a separate
 * string when the read is inside a block.
 */
package org.jruby.ast;

import org.jruby.runtime.DynamicScope;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** A local variable read; depth counts the block scopes between the read and the variable's scope. */
public class LocalVarNode extends Node {
    private final String name;
    private final int depth;
    private final boolean inBlock;

    public LocalVarNode(String file, int line, String name, int depth, boolean inBlock) {
        super(file, line);
        this.name = name;
        this.depth = depth;
        this.inBlock = inBlock;
    }

    public String getName() { return name; }

    public int getDepth() { return depth; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        DynamicScope scope = context.getCurrentScope();
        // The loop also stops at the outermost scope, so a depth larger than the chain reads from
        // that scope instead of failing. For example, depth 2 with only one parent reads from that
        // parent.
        for (int i = 0; i < depth && scope.getParent() != null; i++) scope = scope.getParent();
        IRubyObject value = scope.get(name);
        // A name the scope holds no value for reads as Ruby nil, never as Java null.
        return value == null ? runtime.getNil() : value;
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return inBlock ? "local-variable(in-block)" : "local-variable";
    }
}
