/*
 * Exposes RubyRange.to_s as a callable method object with no arguments. It forwards the block and
 * brackets the call with callConfig.pre and callConfig.post, so the post in the finally runs
 * whether to_s returns or throws.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$to_s_method_0_0 extends JavaMethod {

    public RubyRangeInvoker$to_s_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // A call with any arguments, such as one, is passed to Arity.checkArgumentCount with the
        // range 0..0 before any frame work starts.
        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        // pre comes after the argument check, so a rejected call never reaches the finally's post
        // without a matching pre.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).to_s(block);
        } catch (JumpException.ReturnJump rj){
            // A return jump targeted at this method gives the result, and any other is rethrown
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
