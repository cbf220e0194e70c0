/*
 * Gives callcc one-shot, upward-only continuations built on Java exceptions: callcc records the
 * thread's context and its stack depths, and call throws a ContinuationJump that only the matching
 * callcc catches. The context and active fields are the state the two share. call checks both
 * before throwing, so a stale continuation or one from another thread raises a Ruby error instead
 * of leaving a jump that no callcc catches.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A Continuation made by callcc. Calling it while its callcc block runs unwinds to that callcc,
 * which returns the value given. The JVM cannot re-enter a frame that has finished, so a
 * continuation called after its callcc returned raises LocalJumpError.
 */
public class RubyContinuation extends RubyObject {
    /**
     * The thread context of the callcc that made this continuation; call compares it with the
     * caller's.
     */
    private ThreadContext context;
    /**
     * True only while the callcc block is on the stack; the finally in callcc clears it on every
     * exit.
     */
    private boolean active;

    public RubyContinuation(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /** The jump Continuation#call makes; callcc stops the one aimed at its own continuation. */
    public static class ContinuationJump extends JumpException.FlowControlException {
        private static final long serialVersionUID = 1L;

        public ContinuationJump(RubyContinuation target, IRubyObject value) {
            super(target, value);
        }
    }

    public static RubyClass createContinuation(Ruby runtime) {
        RubyClass continuationClass = runtime.defineClass("Continuation", runtime.getObject());
        continuationClass.undefineAllocation();
        continuationClass.defineMethod("call", new RubyContinuationInvoker(continuationClass, Visibility.PUBLIC, 0), 0, -1);
        // call and [] share index 0, so they behave the same.
        continuationClass.defineMethod("[]", new RubyContinuationInvoker(continuationClass, Visibility.PUBLIC, 0), 0, -1);
        return continuationClass;
    }

    /**
     * callcc { |cont| ... }: yields a new Continuation; answers the block's value, or the value
     * the continuation was called with while the block ran.
     */
    public static IRubyObject callcc(ThreadContext context, Block block) {
        Ruby runtime = context.getRuntime();
        RubyContinuation continuation = new RubyContinuation(runtime, runtime.getClass("Continuation"));
        continuation.context = context;
        continuation.active = true;
        // Recorded before yielding so that a caught jump can restore the frame and scope stacks to
        // these depths.
        int frames = context.getFrameCount();
        int scopes = context.getScopeCount();
        try {
            return block.yield(context, continuation);
        } catch (ContinuationJump jump) {
            // A jump aimed at an enclosing callcc passes through, so nested callccs each catch
            // only their own.
            if (jump.getTarget() != continuation) throw jump;
            context.unwindFrames(frames);
            context.unwindScopes(scopes);
            return (IRubyObject) jump.getValue();
        } finally {
            // Cleared on normal return, jump and error alike, so any later call raises
            // LocalJumpError.
            continuation.active = false;
        }
    }

    /**
     * call and []: no argument gives nil to callcc, one gives itself, several an Array of them.
     * LocalJumpError once callcc has returned; RuntimeError from another thread.
     */
    public static IRubyObject call(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        RubyContinuation continuation = (RubyContinuation) recv;
        // e.g. cont.call(1, 2) makes callcc return [1, 2].
        IRubyObject value = args.length == 0 ? runtime.getNil() : args.length == 1 ? args[0] : runtime.newArray(args);
        // Checked before active, so a call from another thread reports the thread error even after
        // callcc has returned.
        if (continuation.context != runtime.getCurrentContext()) {
            throw runtime.newRuntimeError("continuation called across threads");
        }
        if (!continuation.active) {
            throw runtime.newLocalJumpError("noreason", value,
                    "continuation called after its callcc returned (a finished callcc cannot be re-entered)");
        }
        throw new ContinuationJump(continuation, value);
    }
}
