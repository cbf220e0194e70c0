/*
 * Routes a zero-argument Ruby call to RubyProcess.UserID.re_exchange and returns whatever that
 * yields for the receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$UserIDInvoker$re_exchange_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyProcess$UserIDInvoker$re_exchange_method_0_0(RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, org.jruby.runtime.Block block) {
        // Only a non-empty args array triggers the Arity check, which expects 0 arguments at both
        // minimum and maximum.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return RubyProcess.UserID.re_exchange(receiver);
        } catch (JumpException.ReturnJump rj) {
            // The identity test compares against this invoker instance, so a return meant for
            // another method object is rethrown instead of being swallowed.
            if (rj.getTarget() == this) return ((IRubyObject)rj.getValue());
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
}
