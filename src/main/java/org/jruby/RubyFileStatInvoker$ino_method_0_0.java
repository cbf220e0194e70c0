/*
 * Exposes RubyFileStat.ino() as a callable method object. call takes no arguments, casts the
 * receiver to RubyFileStat and returns ino()'s result, converting jumps that arrive here.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileStatInvoker$ino_method_0_0 extends JavaMethod {
    public RubyFileStatInvoker$ino_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    /**
     * T is inferred as RuntimeException, letting checked throwables pass through call without
     * wrapping.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // The Arity check, with bounds 0 and 0, runs only when arguments were supplied.
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                return ((RubyFileStat)self).ino();
            } catch (JumpException.ReturnJump rj) {
                Throwable t = rj;
                // The jump's value is returned only when its target is this very method object.
                if (((JumpException.FlowControlException) t).getTarget() == this) return (IRubyObject)((JumpException.FlowControlException) t).getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                // An unexpected redo is reported as a LocalJumpError carrying nil.
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }
}
