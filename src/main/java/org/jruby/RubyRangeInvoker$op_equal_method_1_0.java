/*
 * Exposes RubyRange.op_equal as a callable method object that takes exactly one argument, the
 * object compared with the range. It forwards the block and wraps the call in callConfig.pre and
 * callConfig.post, with post in a finally.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$op_equal_method_1_0 extends JavaMethod {

    public RubyRangeInvoker$op_equal_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Only a count other than one, for example zero or three, reaches Arity.checkArgumentCount
        // with the range 1..1, before args[0] is read.
        if(args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        // The finally's post pairs with this pre, even if op_equal ends in a jump or the redo
        // error below.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            // The cast assumes the receiver is a RubyRange. Any other receiver fails here with a
            // ClassCastException, which neither catch handles.
            return ((RubyRange)receiver).op_equal(args[0], block);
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
