/*
 * Exposes RubyContinuation.call as a method object that forwards self, every argument and the
 * block. It brackets the call with callConfig.pre and callConfig.post, so the frame setup made by
 * pre is undone on every exit except a return aimed at this method.
 */
package org.jruby;

public class RubyContinuationInvoker$call_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyContinuationInvoker$call_method_0_0(org.jruby.RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // pre runs before the delegate and is given this object, the implementation class, the
        // arity and the block. No count check is done here.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        
        org.jruby.runtime.builtin.IRubyObject result;
        try {
            result = org.jruby.RubyContinuation.call(self, args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // a return aimed at this method hands back its value without running post
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            // A return for another target unwinds past this frame, so post runs first.
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            // The LocalJumpError is built before post runs, then thrown after post.
            org.jruby.exceptions.RaiseException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Catches any other exception or error, runs post and rethrows it unchanged.
            // Exceptions thrown inside the earlier catch clauses are not caught here, so post
            // never runs twice.
            callConfig.post(context);
            throw t;
        }
        // On normal completion, post runs exactly once before the result is returned.
        callConfig.post(context);
        return result;
    }

}
