/*
 * Binds RubyNumeric.step to JavaMethod for one or two arguments plus a block. Unlike the
 * fixed-arity invokers, it brackets the call with callConfig.pre and callConfig.post on the
 * context, and it passes the whole args array and the block to step.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyNumericInvoker$step_method_1_1 extends JavaMethod {

    public RubyNumericInvoker$step_method_1_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Lengths 1 and 2 pass; 0 or 3 go to the 1..2 arity check.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        // pre runs only after the count has been checked.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyNumeric)receiver).step(args, block);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            callConfig.post(context);
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Any other exception also runs post before it propagates unchanged.
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
