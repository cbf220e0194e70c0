/*
 * Implements break. The value is evaluated first, and then a JumpException.BreakJump is thrown
 * either to the innermost loop or to the block's break target. A break that has no valid target
 * raises a LocalJumpError instead.
 */
package org.jruby.ast;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Frame;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** break value: ends the innermost loop, or the call that received the block it is in. */
public class BreakNode extends Node implements LoopJump {
    private final Node value;
    /**
     * Starts false unless the parser knew of a loop; enterLoop can set it later.
     */
    private boolean inLoop;

    public BreakNode(String file, int line, Node value, boolean inLoop) {
        super(file, line);
        this.value = value;
        this.inLoop = inLoop;
    }

    public void enterLoop() {
        inLoop = true;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject result = value == null ? runtime.getNil() : value.interpret(runtime, context, self, aBlock);
        // Inside a loop the jump carries a null target, which the loop catches.
        if (inLoop) throw new JumpException.BreakJump(null, result);
        Frame frame = context.getCurrentFrame();
        if (frame instanceof BlockFrame) {
            BlockFrame blockFrame = (BlockFrame) frame;
            Object target = blockFrame.getBreakTarget();
            // A break is allowed in a lambda, when the target is not an IterBody, or while the
            // IterBody's call is still running. A proc whose call has already returned gets "break
            // from proc-closure".
            if (blockFrame.isLambda() || !(target instanceof IterBody) || ((IterBody) target).isActive()) {
                throw new JumpException.BreakJump(target, result);
            }
            throw runtime.newLocalJumpError("break", result, "break from proc-closure");
        }
        // Outside any block frame and any loop there is nothing to break out of.
        throw runtime.newLocalJumpError("break", result, "unexpected break");
    }
}
