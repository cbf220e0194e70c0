/*
 * Exposes RubyFileStat.inspect() as a callable method object. call rejects arguments, casts the
 * receiver to RubyFileStat and returns the inspect() result, mapping return and redo jumps before
 * the outer catch rethrows the rest.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileStatInvoker$inspect_method_0_0 extends JavaMethod {
    public RubyFileStatInvoker$inspect_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    /**
     * The cast to T, inferred as RuntimeException, lets any Throwable leave call undeclared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // Zero-argument calls skip Arity entirely; any other count is checked against 0 and 0.
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                return ((RubyFileStat)self).inspect();
            } catch (JumpException.ReturnJump rj) {
                Throwable t = rj;
                // A return targeting this instance supplies the result; others unwind further.
                if (((JumpException.FlowControlException) t).getTarget() == this) return (IRubyObject)((JumpException.FlowControlException) t).getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }
}
