/*
 * Exposes RubyRange.first as a callable method object with no arguments. It passes no block and
 * makes no callConfig.pre or post calls, and it resolves control-flow jumps the same way the other
 * Range wrappers do.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$first_method_0_0 extends JavaMethod {

    public RubyRangeInvoker$first_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Zero arguments skip the check. Any other count, say two, is handed to
        // Arity.checkArgumentCount with the range 0..0.
        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try{
            return ((RubyRange)receiver).first();
        } catch (JumpException.ReturnJump rj){
            // If the return jump's target is this method, its value is returned as the call's
            // result. Otherwise the jump is rethrown to the frame it belongs to.
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
