/*
 * Routes a zero-argument Ruby call to RubyProcess.UserID.sid_available_p and forwards only the
 * receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$UserIDInvoker$sid_available_p_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyProcess$UserIDInvoker$sid_available_p_method_0_0(RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, org.jruby.runtime.Block block) {
        // The count check runs first. The context is used only to reach the runtime for errors and
        // is never passed to the target.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return RubyProcess.UserID.sid_available_p(receiver);
        } catch (JumpException.ReturnJump rj) {
            // A ReturnJump whose target is this invoker yields the result, and any other is
            // rethrown. A redo after this point becomes a LocalJumpError with nil.
            if (rj.getTarget() == this) return ((IRubyObject)rj.getValue());
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
}
