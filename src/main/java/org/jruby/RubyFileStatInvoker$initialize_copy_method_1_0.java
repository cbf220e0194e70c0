/*
 * Exposes RubyFileStat.initialize_copy(other) as a callable method object. call requires exactly
 * one argument, casts the receiver to RubyFileStat and passes args[0], with no block, returning
 * its result.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileStatInvoker$initialize_copy_method_1_0 extends JavaMethod {
    public RubyFileStatInvoker$initialize_copy_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    /**
     * T is inferred as RuntimeException, so any Throwable caught below is rethrown without being
     * declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // Arity is checked with minimum and maximum both 1, and only when the length differs
            // from 1.
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return ((RubyFileStat)self).initialize_copy(args[0]);
            } catch (JumpException.ReturnJump rj) {
                Throwable t = rj;
                // When the return jump targets this method object, its value becomes the call's
                // result; otherwise it propagates.
                if (((JumpException.FlowControlException) t).getTarget() == this) return (IRubyObject)((JumpException.FlowControlException) t).getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                // A redo reaching this frame is turned into a LocalJumpError with reason "redo"
                // and a nil value.
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }
}
