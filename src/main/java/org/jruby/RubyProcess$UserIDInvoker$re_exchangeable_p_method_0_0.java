/*
 * Routes a zero-argument Ruby call to RubyProcess.UserID.re_exchangeable_p with the receiver; the
 * block and name given to call are not passed on.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$UserIDInvoker$re_exchangeable_p_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyProcess$UserIDInvoker$re_exchangeable_p_method_0_0(RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            // A call with extra arguments, say two, is sent to checkArgumentCount with bounds 0
            // and 0 instead of reaching the target.
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return RubyProcess.UserID.re_exchangeable_p(receiver);
        } catch (JumpException.ReturnJump rj) {
            // A return targeted at this object ends the call with its value, and any other return
            // keeps propagating.
            if (rj.getTarget() == this) return ((IRubyObject)rj.getValue());
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
}
