/*
 * Adapts RubyFloat.abs to the JavaMethod calling shape, so the runtime can dispatch it with a
 * receiver, an argument array and a block. call rejects any arguments, casts the receiver and
 * delegates to it. A return jump aimed at this method yields its value, and a redo becomes a
 * LocalJumpError. Every other throwable leaves through sneakyThrow unchanged.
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
// Invoker for RubyFloat.abs()
//
public class RubyFloatInvoker$abs_method_0_0 extends JavaMethod {
    public RubyFloatInvoker$abs_method_0_0(RubyModule module, Visibility visibility) {
        super(module, visibility);
    }

    @Override
    public IRubyObject call(final ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // The arity check runs only when the array is non-empty, so a correct call with zero
            // arguments skips it; min and max are both 0.
            if (args.length != 0) {
                Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            }
            try {
                return ((RubyFloat)self).abs();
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
