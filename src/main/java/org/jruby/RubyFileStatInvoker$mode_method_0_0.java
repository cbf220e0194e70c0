/*
 * Exposes RubyFileStat.mode() as a callable method object. call checks that no arguments came in,
 * casts the receiver to RubyFileStat and returns mode()'s value, translating jumps that reach this
 * frame.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileStatInvoker$mode_method_0_0 extends JavaMethod {
    public RubyFileStatInvoker$mode_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    /**
     * Throwing through T, inferred as RuntimeException, rethrows checked exceptions without
     * wrapping them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // Arity is asked only when args is non-empty, with 0 as both bounds.
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                return ((RubyFileStat)self).mode();
            } catch (JumpException.ReturnJump rj) {
                Throwable t = rj;
                // Only a return whose target is this method object is absorbed here as the result.
                if (((JumpException.FlowControlException) t).getTarget() == this) return (IRubyObject)((JumpException.FlowControlException) t).getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }
}
