/*
 * Carries Ruby calls to RubyArray.initialize with zero to two arguments plus the block, and wraps
 * the call between callConfig.pre and callConfig.post so the frame set up for it is torn down
 * again.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyArrayInvoker$initialize_method_0_2 extends JavaMethod {

    public RubyArrayInvoker$initialize_method_0_2(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

            // pre Java call functionality: handle argument arity
            if (args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 0, 2);


            // pre receives the implementation class, arity, name, arguments and block; every exit
            // path below calls post once, except a return aimed at this method.
            callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
            IRubyObject result;
            try {
                // invoke real method
                result = ((RubyArray) receiver).initialize(args, block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    // a return aimed at this method leaves without running post
                    return (IRubyObject) rj.getValue();
                } else {
                    callConfig.post(context);
                    throw rj;
                }
            } catch (JumpException.RedoJump rj) {
                // The error is built before post runs, and it is thrown only after post has
                // cleaned up.
                RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
                callConfig.post(context);
                throw error;
            } catch (Throwable t) {
                // Any other exception or error still runs post, then propagates unchanged.
                callConfig.post(context);
                throw t;
            }
            callConfig.post(context);
            return result;
    }
}
