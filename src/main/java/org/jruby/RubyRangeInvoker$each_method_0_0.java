/*
 * Exposes RubyRange.each as a callable method object: it accepts no arguments, forwards the block
 * to each, and brackets that call with callConfig.pre and callConfig.post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$each_method_0_0 extends JavaMethod {

    public RubyRangeInvoker$each_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // The length test keeps the usual zero-argument path cheap. Any other count, such as one
        // argument, goes to Arity.checkArgumentCount with the allowed range 0..0.
        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        // The post in the finally block is paired with this pre, so it runs whether each returns
        // normally or throws.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).each(block);
        } catch (JumpException.ReturnJump rj){
            // A return jump targeted at this method ends the call with the value it carries. A
            // jump with any other target is rethrown so an outer frame can take it.
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            // A redo that escapes the call cannot restart anything here, so it is reported as a
            // LocalJumpError whose value is nil.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            callConfig.post(context);
        }
    }
}
