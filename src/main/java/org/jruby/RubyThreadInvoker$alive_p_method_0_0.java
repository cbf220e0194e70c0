/*
 * Wraps RubyThread's instance method alive_p as a runtime method object that takes no arguments.
 * call checks the count, casts the receiver to RubyThread and returns what alive_p returns.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$alive_p_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$alive_p_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // With zero arguments the check is skipped; otherwise Arity.checkArgumentCount gets the
        // range 0 to 0.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            // A receiver that is not a RubyThread makes this cast throw ClassCastException before
            // alive_p runs.
            return ((RubyThread)receiver).alive_p();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } 
    }
}
