/*
 * Throws RetryJump. Inside a rescue clause the jump has no target, for RescueNode to catch. In a
 * block, the target is the block frame's break target, so the call that received the block can run
 * again. Anywhere else, retry raises LocalJumpError.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Block;
import org.jruby.runtime.Frame;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * retry: runs the begin block of the rescue clause it is in again; in a block (or a for body)
 * outside a rescue clause, makes the call that received the block again.
 */
public class RetryNode extends Node {
    private final boolean inRescue;

    public RetryNode(String file, int line, boolean inRescue) {
        super(file, line);
        this.inRescue = inRescue;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // A null target is enough, because RescueNode catches any RetryJump raised in its handler.
        if (inRescue) throw new JumpException.RetryJump(null);
        Frame frame = context.getCurrentFrame();
        // This path is taken only when the current frame is a BlockFrame whose break target, an
        // IterBody, still reports itself active.
        if (frame instanceof BlockFrame && ((IterBody) ((BlockFrame) frame).getBreakTarget()).isActive()) {
            throw new JumpException.RetryJump(((BlockFrame) frame).getBreakTarget());
        }
        // A retry from a block whose call has already finished also ends here.
        throw runtime.newLocalJumpError("retry", runtime.getNil(), "retry outside of rescue clause");
    }
}
