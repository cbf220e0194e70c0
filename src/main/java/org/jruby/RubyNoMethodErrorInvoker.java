/*
 * Serves two NoMethodError entry points from one class, choosing the body by the methodIndex fixed
 * at construction. Index 0 reads args with no arguments, and index 1 runs initialize with up to
 * three. Any other index raises a RuntimeError. Both bodies cast the receiver to RubyNoMethodError
 * and map return and redo jumps, but only the initialize body wraps its work in callConfig.pre and
 * post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyNoMethodErrorInvoker extends JavaMethod {
    /**
     * The index passed here is what call later switches on, so it must be 0 or 1 for calls to
     * succeed.
     */
    public RubyNoMethodErrorInvoker(RubyModule implementationClass, Visibility visibility, int index) {
        super(implementationClass, visibility, index);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
        case 0:
            return call0_args(context, self, clazz, name, args, block);
        case 1:
            return call1_initialize(context, self, clazz, name, args, block);
        default:
            // This is reached only when the index given to the constructor is neither 0 nor 1.
            throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: NoMethodError");
        }
    }

    public IRubyObject call0_args(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // For example, a call with two arguments reaches the check with bounds 0 and 0, while an
        // empty array skips it.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNoMethodError)self).args();
        } catch(JumpException.ReturnJump rj) {
            // The target is compared with this invoker, so only returns aimed at it are answered
            // here; any other target propagates.
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    public IRubyObject call1_initialize(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Three arguments skip the check; a fourth sends the array to the 0 to 3 range check
        // before any frame is set up.
        if (args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyNoMethodError)self).initialize(args, block);
        } catch(JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            RaiseException error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        // On the normal path post runs after the result is captured and before it is returned.
        callConfig.post(context);
        return result;
    }
}
