/*
 * Exposes RubyModule.private_instance_methods as a callable method object accepting zero or one
 * argument, which it forwards as the original array rather than unpacking it.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$private_instance_methods_method_0_1 extends JavaMethod {
    public RubyModuleInvoker$private_instance_methods_method_0_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        {
            // Only an upper bound is tested: zero or one argument skips the branch, while three,
            // say, go to Arity.checkArgumentCount with the range 0..1.
            if(args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
            try {
                // The array is passed whole, so the callee sees an empty array when no argument
                // was given.
                return ((RubyModule) receiver).private_instance_methods(args);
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
