/*
 * Forwards a Ruby call to RubyProcess.UserID.change_privilege and requires exactly one argument,
 * which is passed along with the receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * Unlike the switched Sys invoker, this class has no method index and serves a single target, so
 * call needs no dispatch.
 */
public class RubyProcess$UserIDInvoker$change_privilege_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyProcess$UserIDInvoker$change_privilege_method_1_0(RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, org.jruby.runtime.Block block) {
        // Bounds of 1 and 1 catch both zero arguments and two or more before args[0] is read.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyProcess.UserID.change_privilege(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            // A return aimed at this method object supplies the result. Other targets propagate,
            // and a redo below becomes a LocalJumpError.
            if (rj.getTarget() == this) return ((IRubyObject)rj.getValue());
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
}
