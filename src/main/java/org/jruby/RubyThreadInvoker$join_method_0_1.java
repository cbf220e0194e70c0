/*
 * Wraps RubyThread's instance method join as a runtime method object that takes zero or one
 * argument. call checks only the upper bound and passes the whole args array to join, mapping
 * jumps like the other wrappers.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$join_method_0_1 extends JavaMethod {
    public RubyThreadInvoker$join_method_0_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Counts 0 and 1 skip the check; only a count of 2 or more reaches
        // Arity.checkArgumentCount with the range 0 to 1.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        try {
            // join receives the array itself, so it must handle both the empty and the one-element
            // case.
            return ((RubyThread)receiver).join(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } 
    }
}
