/*
 * Exposes RubyRange.exclude_end_p as a callable method object with no arguments. The block is
 * ignored, and no callConfig.pre or post calls are made, so the call runs directly inside the jump
 * handling.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$exclude_end_p_method_0_0 extends JavaMethod {

    public RubyRangeInvoker$exclude_end_p_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // A call with any arguments, for example one, is passed to Arity.checkArgumentCount with
        // the range 0..0 before the receiver is touched.
        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try{
            return ((RubyRange)receiver).exclude_end_p();
        } catch (JumpException.ReturnJump rj){
            // Only a return jump targeted at this method is absorbed, and its value becomes the
            // result. Any other jump is rethrown unchanged.
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            // A redo that escapes is converted into a LocalJumpError carrying nil and the message
            // "unexpected redo".
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
