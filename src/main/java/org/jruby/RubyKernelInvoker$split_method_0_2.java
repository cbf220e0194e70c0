/*
 * Bridges a Ruby call to RubyKernel.split, handing over the whole args array and the block. The
 * call method accepts up to two arguments, runs the delegate between callConfig.pre and
 * callConfig.post, and maps escaping jumps to a result or an error before rethrowing.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$split_method_0_2 extends JavaMethod {

    public RubyKernelInvoker$split_method_0_2(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
            IRubyObject[] args, Block block) {
        // Zero, one or two arguments pass; three or more go to checkArgumentCount with the bounds
        // 0 and 2.
        if (args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 2);
        }
            
        // Paired with post: the normal exit and the rethrowing path each call it once after this.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            // args goes through whole, with length 0 to 2, so the delegate decides how to treat
            // missing values.
            result = RubyKernel.split(self, args, block);
        } catch (Throwable t) {
            // Throwable path unwraps target and returns value when it matches
            if (t instanceof JumpException.ReturnJump && ((JumpException.FlowControlException)t).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)t).getValue();

            // a stray redo becomes a LocalJumpError
            } else if (t instanceof JumpException.RedoJump) {
                Ruby runtime = context.getRuntime();
                t = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
            callConfig.post(context);
            throw rethrow(t);
        }
        callConfig.post(context);
        return result;
    }

    // rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked Throwable escapes unwrapped and undeclared.
        throw (T) thrown;
    }
}
