/*
 * Runs statements one after another in the same context and yields the last statement's value.
 */
package org.jruby.ast;

import java.util.List;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** Statements in sequence; the value is the last one's. */
public class BlockNode extends Node {
    private final Node[] statements;

    public BlockNode(String file, int line, List<Node> statements) {
        super(file, line);
        this.statements = statements.toArray(new Node[statements.size()]);
    }

    public Node[] getStatements() { return statements; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // An empty sequence evaluates to nil.
        IRubyObject result = runtime.getNil();
        for (Node statement : statements) result = statement.interpret(runtime, context, self, aBlock);
        return result;
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // defined? answers for the last statement only, or "nil" when there are none.
        return statements.length == 0 ? "nil" : statements[statements.length - 1].definition(runtime, context, self, aBlock);
    }
}
