/*
 * Calls RubyNoMethodError.args() on the receiver for a Ruby call that takes no arguments. It turns
 * a matching return jump into the result, and a redo jump into a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyNoMethodErrorInvoker$args_method_0_0 extends JavaMethod {
    public RubyNoMethodErrorInvoker$args_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The guard skips the count check when no arguments are passed; one or more arguments go
        // to the check with the allowed range 0 to 0.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNoMethodError)self).args();
        } catch(JumpException.ReturnJump rj) {
            // Only a return aimed at this method object ends here with its carried value; any
            // other target keeps unwinding.
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
}
