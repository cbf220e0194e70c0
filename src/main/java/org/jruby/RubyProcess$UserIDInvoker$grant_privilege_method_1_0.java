/*
 * Routes a one-argument Ruby call to RubyProcess.UserID.grant_privilege with the receiver and the
 * argument.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$UserIDInvoker$grant_privilege_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyProcess$UserIDInvoker$grant_privilege_method_1_0(RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) {
            // Bounds of 1 and 1 reject both zero and two or more arguments before args[0] is
            // indexed.
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyProcess.UserID.grant_privilege(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return ((IRubyObject)rj.getValue());
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo escaping grant_privilege cannot restart anything here, so it is reported as a
            // LocalJumpError carrying nil.
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
}
