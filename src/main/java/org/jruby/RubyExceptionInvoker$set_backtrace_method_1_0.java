/*
 * Binds Ruby's set_backtrace on exception objects to a callable method object that takes exactly
 * one argument. It hands that argument to RubyException.set_backtrace on self and returns what
 * that call returns.
 */
package org.jruby;

public class RubyExceptionInvoker$set_backtrace_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyExceptionInvoker$set_backtrace_method_1_0(RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // Any count other than one goes to the range check with 1..1, and the next line reads
        // args[0], so it relies on that check.
        if (args.length != 1) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyException)self).set_backtrace(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            else throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
        org.jruby.Ruby ruby = context.getRuntime();
        throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
}
