/*
 * Binds RubyFloat.op_cmp to the runtime's generic method call as a one-argument method. call
 * ensures exactly one argument, passes args[0] to the cast receiver, and translates jumps. A
 * return aimed here becomes the result, and a redo becomes a LocalJumpError.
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
// Invoker for RubyFloat.op_cmp(other)
//
public class RubyFloatInvoker$op_cmp_method_1_0 extends JavaMethod {
    public RubyFloatInvoker$op_cmp_method_1_0(RubyModule module, Visibility visibility) {
        super(module, visibility);
    }

    @Override
    public IRubyObject call(final ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // With both bounds 1, a call passing 0 or 2 arguments goes to Arity.checkArgumentCount
            // before args[0] is read.
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            try {
                // The operand is forwarded without conversion; any comparison logic lives entirely
                // in op_cmp.
                return ((RubyFloat)self).op_cmp(args[0]);
            } catch (JumpException.ReturnJump returnJump) {
                // A return aimed at this method ends it with the jump's value
                if (returnJump.getTarget() == this) {
                    return (IRubyObject)returnJump.getValue();
                }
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
