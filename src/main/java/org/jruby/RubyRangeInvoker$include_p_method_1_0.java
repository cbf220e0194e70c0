/*
 * Exposes RubyRange.include_p as a callable method object taking exactly one argument, the
 * candidate value. The block is passed along too, and the call is bracketed by callConfig.pre and
 * callConfig.post so the post always runs in the finally block.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$include_p_method_1_0 extends JavaMethod {

    public RubyRangeInvoker$include_p_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Only a count other than one reaches Arity.checkArgumentCount with the range 1..1. For
        // example, a call with no arguments goes there instead of reading args[0].
        if(args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        // pre runs only after the argument check passes, so a rejected call never reaches the
        // finally block and its post.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).include_p(args[0], block);
        } catch (JumpException.ReturnJump rj){
            // A return jump targeted at this method supplies the result, and other targets are
            // rethrown outward.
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
