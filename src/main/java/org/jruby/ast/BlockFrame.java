/*
 * A frame for running a block literal. It copies the method name, class, block, arguments, jump
 * target, lexical class reference, position, visibility and def target of the frame the block was
 * written in. It adds the break target and a lambda flag, which BreakNode reads to decide where a
 * break goes.
 */
package org.jruby.ast;

import org.jruby.runtime.Frame;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The frame a block literal runs in: a copy of the frame it was written in (same method name,
 * class, block, jump target and nesting), knowing the block body that a break inside it leaves.
 */
final class BlockFrame extends Frame {
    /**
     * The object a break inside this block jumps to. BreakNode passes it in the BreakJump and
     * checks whether it is an active IterBody.
     */
    private final Object breakTarget;
    /**
     * When set, a break always jumps to breakTarget, even if the call that received the block has
     * already returned.
     */
    private boolean lambda;

    BlockFrame(Frame captured, IRubyObject self, Object breakTarget) {
        super(self, captured.getName(), captured.getKlazz(), captured.getBlock(), captured.getArgs(),
              captured.getJumpTarget(), captured.getCRef(), captured.getFile(), captured.getLine());
        setVisibility(captured.getVisibility());
        setDefTarget(captured.getDefTarget());
        this.breakTarget = breakTarget;
    }

    Object getBreakTarget() { return breakTarget; }

    boolean isLambda() { return lambda; }

    void setLambda(boolean lambda) { this.lambda = lambda; }
}
