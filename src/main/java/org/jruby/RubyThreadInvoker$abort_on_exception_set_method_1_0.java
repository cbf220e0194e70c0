/*
 * Wraps RubyThread's instance method abort_on_exception_set as a runtime method object that takes
 * exactly one argument. call checks the count, casts the receiver and passes the single argument
 * on, mapping jumps the same way as the other wrappers.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$abort_on_exception_set_method_1_0 extends JavaMethod {
    public RubyThreadInvoker$abort_on_exception_set_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Arity.checkArgumentCount is consulted only when the count is not 1, with 1 to 1 as the
        // range; args[0] below relies on this having passed.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyThread)receiver).abort_on_exception_set(args[0]);
        } catch (JumpException.ReturnJump rj) {
            // A return jump targeting this object yields its value as the result; any other target
            // propagates.
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } 
    }
}
