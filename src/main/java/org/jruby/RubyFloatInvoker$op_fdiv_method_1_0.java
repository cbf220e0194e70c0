/*
 * Exposes RubyFloat.op_fdiv as a one-argument JavaMethod. call checks for exactly one argument,
 * casts the receiver, and forwards args[0]. A return jump targeting this instance supplies the
 * result, a redo is converted into a LocalJumpError, and other throwables pass on.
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
// Invoker for RubyFloat.op_fdiv(other)
//
public class RubyFloatInvoker$op_fdiv_method_1_0 extends JavaMethod {
    public RubyFloatInvoker$op_fdiv_method_1_0(RubyModule module, Visibility visibility) {
        super(module, visibility);
    }

    @Override
    public IRubyObject call(final ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 1) {
                // For example, a call with no arguments runs Arity.checkArgumentCount(runtime,
                // args, 1, 1) instead of reading args[0].
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            try {
                return ((RubyFloat)self).op_fdiv(args[0]);
            } catch (JumpException.ReturnJump returnJump) {
                // A return aimed at this method ends it with the jump's value
                if (returnJump.getTarget() == this) {
                    return (IRubyObject)returnJump.getValue();
                }
                throw returnJump;
            } catch (JumpException.RedoJump redoJump) {
                Ruby runtime = context.getRuntime();
                // A redo escaping op_fdiv is reported as a LocalJumpError with reason redo, value
                // nil and message unexpected redo.
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
        } catch (Throwable mainError) {
            throw sneakyThrow(mainError);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        // Erasure makes this cast a no-op at run time, so the caught throwable itself is thrown.
        throw ((T) t);
    }
}
