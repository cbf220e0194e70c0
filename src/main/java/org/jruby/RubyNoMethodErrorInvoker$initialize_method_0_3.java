/*
 * Runs RubyNoMethodError.initialize with zero to three arguments and the block. The call is
 * bracketed by callConfig.pre and callConfig.post, so the frame set up before the call is torn
 * down on the normal return and on the rethrowing exits.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyNoMethodErrorInvoker$initialize_method_0_3 extends JavaMethod {
    public RubyNoMethodErrorInvoker$initialize_method_0_3(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Up to three arguments pass without the check; four or more go to the range check 0 to 3.
        if (args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);
        // pre must run before initialize so the receiver, name, args and block are in place during
        // the call.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyNoMethodError)self).initialize(args, block);
        } catch(JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            RaiseException error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
