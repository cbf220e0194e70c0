/*
 * Exposes RubyFileStat.nlink() as a callable method object. call takes no arguments, casts the
 * receiver to RubyFileStat and returns nlink()'s result, converting control-flow jumps that land
 * here.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileStatInvoker$nlink_method_0_0 extends JavaMethod {
    public RubyFileStatInvoker$nlink_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    /**
     * T is inferred as RuntimeException, so checked throwables escape call without a declaration.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // Only a non-empty args array is passed to Arity, with bounds 0 and 0.
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                return ((RubyFileStat)self).nlink();
            } catch (JumpException.ReturnJump rj) {
                Throwable t = rj;
                // The jump's carried value becomes the result only if this method object is its
                // target.
                if (((JumpException.FlowControlException) t).getTarget() == this) return (IRubyObject)((JumpException.FlowControlException) t).getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }
}
