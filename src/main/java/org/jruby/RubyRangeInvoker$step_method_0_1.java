/*
 * Exposes RubyRange.step as a callable method object accepting zero or one argument. It passes the
 * whole array and the block to step, so step decides what an omitted argument means, and it
 * brackets the call with callConfig.pre and callConfig.post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$step_method_0_1 extends JavaMethod {

    public RubyRangeInvoker$step_method_0_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Since a length can never be negative, only counts above one fail this test. For example,
        // two arguments go to Arity.checkArgumentCount with the range 0..1.
        if(args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);

        // The post in the finally block undoes this pre on every exit from the try, including the
        // jump handlers.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            // The array is forwarded unchanged, so step sees length 0 when no argument was given
            // and length 1 otherwise.
            return ((RubyRange)receiver).step(args, block);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            callConfig.post(context);
        }
    }
}
