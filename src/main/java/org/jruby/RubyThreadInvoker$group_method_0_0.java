/*
 * Wraps RubyThread's instance method group as a runtime method object that takes no arguments.
 * call checks the count, casts the receiver to RubyThread and returns its group result.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$group_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$group_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // A nonempty args array is handed to Arity.checkArgumentCount with the range 0 to 0; an
        // empty one skips the check.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            // A receiver of any other type makes this cast throw ClassCastException.
            return ((RubyThread)receiver).group();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } 
    }
}
