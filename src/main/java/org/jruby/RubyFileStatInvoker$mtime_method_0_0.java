/*
 * Exposes RubyFileStat.mtime() as a callable method object. call accepts no arguments, casts the
 * receiver to RubyFileStat and returns mtime()'s result, with return and redo jumps handled before
 * other throwables are rethrown.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileStatInvoker$mtime_method_0_0 extends JavaMethod {
    public RubyFileStatInvoker$mtime_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    /**
     * The unchecked generic cast lets call rethrow any Throwable as it is.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // When arguments are present, Arity checks them against minimum 0 and maximum 0.
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                return ((RubyFileStat)self).mtime();
            } catch (JumpException.ReturnJump rj) {
                Throwable t = rj;
                // A return aimed at this instance yields its value; any other target keeps
                // propagating.
                if (((JumpException.FlowControlException) t).getTarget() == this) return (IRubyObject)((JumpException.FlowControlException) t).getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }
}
