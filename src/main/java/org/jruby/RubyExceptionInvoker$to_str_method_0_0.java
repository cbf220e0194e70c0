/*
 * Binds Ruby's to_str on exception objects to a callable method object that takes no arguments,
 * casts self to RubyException and returns its to_str result.
 */
package org.jruby;

public class RubyExceptionInvoker$to_str_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyExceptionInvoker$to_str_method_0_0(RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // Passing any argument leads to the 0..0 range check before to_str is called.
        if (args.length != 0) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyException)self).to_str();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            else throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
        org.jruby.Ruby ruby = context.getRuntime();
        // A redo cannot resume here, so it surfaces as a LocalJumpError with nil and the message
        // unexpected redo.
        throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
}
