/*
 * Exposes RubyComparable.op_lt as a one-argument method object that forwards self and the argument
 * and maps escaping jumps onto a result or a Ruby error.
 */
package org.jruby;

public class RubyComparableInvoker$op_lt_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyComparableInvoker$op_lt_method_1_0(org.jruby.RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // The 1..1 range is checked only when the length differs from 1, which keeps the correct
        // call free of the checker.
        if (args.length != 1) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            return org.jruby.RubyComparable.op_lt(self, args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // The value of a return is used only when the return names this object as target.
            // Otherwise the return is rethrown.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            // A redo is converted into a LocalJumpError with a nil value instead of propagating.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

}
