/*
 * Forwards a one-argument Ruby call to the two-parameter RubyProcess.UserID.eid overload, passing
 * the receiver and args[0].
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$UserIDInvoker$eid_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyProcess$UserIDInvoker$eid_method_1_0(RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, org.jruby.runtime.Block block) {
        // Exactly one argument is accepted, and the check runs before args[0] is read, in contrast
        // with eid_method_0_0, which takes none.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyProcess.UserID.eid(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            // A return aimed at this object becomes the result, while returns aimed elsewhere
            // propagate.
            if (rj.getTarget() == this) return ((IRubyObject)rj.getValue());
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
}
