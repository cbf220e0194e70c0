/*
 * Exposes RubyRange.last as a callable method object with no arguments. No block is passed and no
 * callConfig.pre or post calls are made, so the argument check and jump handling are the only work
 * around the call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$last_method_0_0 extends JavaMethod {

    public RubyRangeInvoker$last_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // A call with arguments, for example two, is handed to Arity.checkArgumentCount with the
        // range 0..0.
        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try{
            return ((RubyRange)receiver).last();
        } catch (JumpException.ReturnJump rj){
            // Only a return jump whose target is this method is turned into the result. Any other
            // is rethrown, and a redo becomes a LocalJumpError.
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
