/*
 * Evaluates the return value, then looks for a frame still on the stack that owns the current
 * frame's jump target, and throws ReturnJump to that target. When there is no target, or no owner
 * is still running, it raises LocalJumpError. A proc called after its method returned is such a
 * case.
 */
package org.jruby.ast;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Frame;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** return value: leaves the method (a lambda, inside one) whose frame the statement runs in. */
public class ReturnNode extends Node {
    private final Node value;

    public ReturnNode(String file, int line, Node value) {
        super(file, line);
        this.value = value;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The value is evaluated first, so its side effects happen even when the return then
        // fails, and the error carries it.
        IRubyObject result = value == null ? runtime.getNil() : value.interpret(runtime, context, self, aBlock);
        Object target = context.getCurrentFrame().getJumpTarget();
        if (target != null) {
            // the method (or lambda) must still be running for the return to reach it
            for (int i = 0; i < context.getFrameCount(); i++) {
                Frame frame = context.getFrame(i);
                // Frames are matched by identity of the target object, not by equality.
                if (frame.getJumpTarget() != target) continue;
                // a block's frame only copies its method's target; a lambda's owns its own
                if (frame instanceof BlockFrame && !((BlockFrame) frame).isLambda()) continue;
                throw new JumpException.ReturnJump(target, result);
            }
        }
        // This is reached both when the frame has no target and when the owning frame has already
        // left the stack.
        throw runtime.newLocalJumpError("return", result, "unexpected return");
    }
}
