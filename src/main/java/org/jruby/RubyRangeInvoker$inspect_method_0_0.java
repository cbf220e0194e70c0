/*
 * Exposes RubyRange.inspect as a callable method object with no arguments. It forwards the block
 * and wraps the call in callConfig.pre and callConfig.post, with post in a finally so it runs on
 * normal return, on a rethrown jump or on the redo error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$inspect_method_0_0 extends JavaMethod {

    public RubyRangeInvoker$inspect_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Any nonzero count, for instance one argument, goes to Arity.checkArgumentCount with the
        // range 0..0 before pre is called.
        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        // pre and the post in the finally block are paired one to one for each call that passes
        // the argument check.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).inspect(block);
        } catch (JumpException.ReturnJump rj){
            // A return jump aimed at this method ends it with that value; other targets continue
            // outward.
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
