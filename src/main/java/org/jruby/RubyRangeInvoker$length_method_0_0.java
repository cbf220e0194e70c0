/*
 * Exposes RubyRange.length as a callable method object with no arguments. It forwards the block
 * and brackets the call with callConfig.pre and callConfig.post, placing post in a finally so it
 * is reached on every exit after pre.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$length_method_0_0 extends JavaMethod {

    public RubyRangeInvoker$length_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Zero arguments pass straight through. Any other count, say one, goes to
        // Arity.checkArgumentCount with the range 0..0.
        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        // This pre must stay after the argument check and before the try, so that the finally's
        // post matches exactly one pre.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).length(block);
        } catch (JumpException.ReturnJump rj){
            // A return jump aimed here yields its value, while others are rethrown for an
            // enclosing frame.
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
