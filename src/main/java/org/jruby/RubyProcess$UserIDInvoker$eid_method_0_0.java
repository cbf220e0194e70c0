/*
 * Forwards a Ruby call with no arguments to RubyProcess.UserID.eid(receiver), and translates jumps
 * that escape it the same way as the Sys invoker.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$UserIDInvoker$eid_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyProcess$UserIDInvoker$eid_method_0_0(RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, org.jruby.runtime.Block block) {
        // Any count other than zero goes to checkArgumentCount with bounds 0 and 0. The
        // one-argument eid overload is wrapped separately by eid_method_1_0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return RubyProcess.UserID.eid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return ((IRubyObject)rj.getValue());
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
}
