/*
 * Bridges a Ruby call to RubyKernel.rbThrow, handing over the whole args array and the block
 * rather than an unpacked value. The call method accepts one or two arguments, runs the delegate
 * between callConfig.pre and callConfig.post, and maps escaping jumps before rethrowing.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$rbThrow_method_1_1 extends JavaMethod {

    public RubyKernelInvoker$rbThrow_method_1_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
            IRubyObject[] args, Block block) {
        // Zero or three arguments fail this range test and go to checkArgumentCount with the
        // bounds 1 and 2; one or two skip the call.
        if (args.length < 1 || args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
            
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            // args goes through whole, with length 1 or 2, leaving the optional second value for
            // the delegate to read.
            result = RubyKernel.rbThrow(self, args, block);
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
        // Erasure makes the cast a no-op, so t propagates unchanged without a throws clause.
        throw (T) thrown;
    }
}
