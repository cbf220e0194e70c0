/*
 * Bridges a Ruby call to RubyKernel.require, passing self, the single argument and the block. The
 * call method checks that exactly one argument arrived, runs the delegate between callConfig.pre
 * and callConfig.post, and maps escaping jumps to a result or an error before rethrowing.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$require_method_1_0 extends JavaMethod {

    public RubyKernelInvoker$require_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
            IRubyObject[] args, Block block) {
        // Only a count other than one reaches checkArgumentCount; zero arguments, for example,
        // fail 0 != 1 and are checked against the bounds 1 and 1.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
            
        // Paired with post: the normal exit and the rethrowing path each call it once after this.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyKernel.require(self, args[0], block);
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
        // The cast to T is erased, so a checked Throwable escapes unwrapped; returning
        // RuntimeException lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
