/*
 * Acts as the body of each Block created from a block literal, passing yields to the literal's
 * IterNode and giving itself as the break target. An active flag records whether the call that
 * received the block is still running.
 */
package org.jruby.ast;

import org.jruby.RubyModule;
import org.jruby.RubyThread;
import org.jruby.runtime.Arity;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** The body of one Block made from a block literal; a break inside the literal is aimed at it. */
final class IterBody implements Block.Body {
    private final IterNode node;
    /**
     * IterNode.callWithBlock sets this to true before the receiving call and false in its finally.
     */
    private boolean active;

    IterBody(IterNode node) {
        this.node = node;
    }

    public IRubyObject yield(ThreadContext context, Block block, IRubyObject[] args, boolean values,
                             IRubyObject self, RubyModule klass, Block blockArg) {
        // Pending thread interrupts are handled before each yield, so a long-running block loop
        // still responds to them.
        if (RubyThread.interruptPending) RubyThread.pollInterrupts(context);
        // Passing this as the break target ties breaks from this block to this one IterBody, which
        // callWithBlock compares by identity.
        return node.run(context, block, this, args, values, self, klass, blockArg);
    }

    public Arity arity() { return node.arity(); }

    /** Whether the call that received this block is still running (a break can only end a running call). */
    boolean isActive() { return active; }

    void setActive(boolean active) { this.active = active; }
}
