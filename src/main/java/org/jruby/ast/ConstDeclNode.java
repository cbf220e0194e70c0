/*
 * Assigns a constant in the module chosen by ModuleNode.container from the scope expression and
 * the top flag.
 */
package org.jruby.ast;

import org.jruby.RubyModule;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** Name = value (in the innermost lexical module), Scope::Name = value, ::Name = value. */
public class ConstDeclNode extends AssignableNode {
    private final Node scope;
    private final boolean top;
    private final String name;

    public ConstDeclNode(String file, int line, Node scope, boolean top, String name, Node valueNode) {
        super(file, line, valueNode);
        this.scope = scope;
        this.top = top;
        this.name = name;
    }

    public void assign(Ruby runtime, ThreadContext context, IRubyObject self, IRubyObject value, Block aBlock) {
        RubyModule target = ModuleNode.container(runtime, context, self, aBlock, scope, top);
        // Reassigning warns with the name and then overwrites, so the new value always replaces
        // the old one.
        if (target.hasConstant(name)) runtime.warn("already initialized constant " + name);
        target.setConstant(name, value);
    }
}
