/*
 * Exposes RubyFileStat.rdevMinor() as a callable method object. call rejects any arguments, casts
 * the receiver to RubyFileStat and returns rdevMinor()'s result, translating return and redo jumps
 * that reach this frame.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileStatInvoker$rdevMinor_method_0_0 extends JavaMethod {
    public RubyFileStatInvoker$rdevMinor_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    /**
     * T is inferred as RuntimeException, so call rethrows checked throwables without declaring
     * them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // The Arity check, with bounds 0 and 0, runs only when arguments are present.
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                return ((RubyFileStat)self).rdevMinor();
            } catch (JumpException.ReturnJump rj) {
                Throwable t = rj;
                // The value is returned here only if this method object is the jump's target.
                if (((JumpException.FlowControlException) t).getTarget() == this) return (IRubyObject)((JumpException.FlowControlException) t).getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }
}
