/*
 * Exposes RubyModule.private_method_defined as a callable method object: call insists on exactly
 * one argument, hands that single value to the receiver's private_method_defined, and maps
 * escaping jumps to a return or an error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$private_method_defined_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$private_method_defined_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        {
            if(args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                // args[0] is read only after the count test, so the one argument is passed alone,
                // not as an array; the receiver must be a RubyModule for the cast to succeed.
                return ((RubyModule) receiver).private_method_defined(args[0]);
            } catch(JumpException.ReturnJump rj) {
                // only a return aimed at this method ends here; others propagate
                if(rj.getTarget() == this) return (IRubyObject)(rj.getValue());
                throw rj;
            } catch(JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        }
    }
}
