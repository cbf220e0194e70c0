/*
 * Wraps the static RubyThread.abort_on_exception_set_x as a runtime method object that takes
 * exactly one argument. call checks the count and hands over the receiver and argument, mapping
 * return and redo jumps.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$abort_on_exception_set_x_method_1_0 extends JavaMethod {
    public RubyThreadInvoker$abort_on_exception_set_x_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any count other than 1 goes to Arity.checkArgumentCount with the range 1 to 1, which
        // guards the args[0] access that follows.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            // The receiver is passed uncast to a static method, so no ClassCastException can arise
            // in this wrapper whatever the receiver's type.
            return RubyThread.abort_on_exception_set_x(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } 
    }
}
