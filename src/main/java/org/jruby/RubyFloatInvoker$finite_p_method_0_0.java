/*
 * Exposes RubyFloat.finite_p to the runtime as a zero-argument JavaMethod. call rejects arguments,
 * casts the receiver and returns whatever finite_p yields. It maps a targeted return jump to its
 * value and a stray redo to a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

//
// Invoker for RubyFloat.finite_p()
//
public class RubyFloatInvoker$finite_p_method_0_0 extends JavaMethod {
    public RubyFloatInvoker$finite_p_method_0_0(RubyModule module, Visibility visibility) {
        super(module, visibility);
    }

    @Override
    public IRubyObject call(final ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 0) {
                Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            }
            try {
                // The block and the clazz and name parameters go unused; only the receiver reaches
                // finite_p, and it must be a RubyFloat for the cast to succeed.
                return ((RubyFloat)self).finite_p();
            } catch (JumpException.ReturnJump returnJump) {
                // A return aimed at this method ends it with the jump's value
                if (returnJump.getTarget() == this) {
                    return (IRubyObject)returnJump.getValue();
                }
                // The target is compared by identity, so only a jump aimed at this exact invoker
                // instance is absorbed; all others continue upward.
                throw returnJump;
            } catch (JumpException.RedoJump redoJump) {
                Ruby runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
        } catch (Throwable mainError) {
            throw sneakyThrow(mainError);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw ((T) t);
    }
}
