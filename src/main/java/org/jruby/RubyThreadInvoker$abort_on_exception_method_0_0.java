/*
 * Wraps RubyThread's instance method abort_on_exception as a runtime method object that takes no
 * arguments. call checks the argument count, casts the receiver to RubyThread and forwards to it,
 * turning return and redo jumps into results or errors.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$abort_on_exception_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$abort_on_exception_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only a nonzero count reaches Arity.checkArgumentCount, with 0 to 0 as the allowed range,
        // so a correct call costs one comparison.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyThread)receiver).abort_on_exception();
        } catch (JumpException.ReturnJump rj) {
            // A return jump aimed at this method object ends the call with its carried value; one
            // aimed elsewhere is rethrown for an outer frame.
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } 
    }
}
