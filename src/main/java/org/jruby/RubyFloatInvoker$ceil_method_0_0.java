/*
 * Lets the runtime invoke RubyFloat.ceil through a generic call, of whose inputs only the receiver
 * and the argument count matter. Arguments are checked against an exact count of zero before the
 * receiver is cast and the work is delegated. Jump exceptions are sorted out afterwards.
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
// Invoker for RubyFloat.ceil()
//
public class RubyFloatInvoker$ceil_method_0_0 extends JavaMethod {
    public RubyFloatInvoker$ceil_method_0_0(RubyModule module, Visibility visibility) {
        super(module, visibility);
    }

    @Override
    public IRubyObject call(final ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 0) {
                Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            }
            try {
                // self must be a RubyFloat; any other receiver fails this cast with a
                // ClassCastException, which the outer catch passes on as is.
                return ((RubyFloat)self).ceil();
            } catch (JumpException.ReturnJump returnJump) {
                // A return aimed at this method ends it with the jump's value
                if (returnJump.getTarget() == this) {
                    return (IRubyObject)returnJump.getValue();
                }
                // A return aimed at some other frame is rethrown untouched, so the method it
                // targets can catch it further out.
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
