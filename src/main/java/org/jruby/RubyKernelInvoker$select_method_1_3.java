/*
 * Bridges a Ruby call to RubyKernel.select with self and the args array; no block is passed and no
 * callConfig.pre or post wraps the delegate. A return jump aimed at this method yields its carried
 * value, a redo becomes a LocalJumpError, and any other throwable is rethrown unchanged.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$select_method_1_3 extends JavaMethod {

    public RubyKernelInvoker$select_method_1_3(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
            IRubyObject[] args, Block block) {
        // One to four arguments pass; zero or five, say, go to checkArgumentCount with the bounds
        // 1 and 4.
        if (args.length < 1 || args.length > 4) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 4);
        }
            
        try {
            return RubyKernel.select(self, args);
        } catch (Throwable t) {
            // Throwable path unwraps target and returns value when it matches
            if (t instanceof JumpException.ReturnJump && ((JumpException.FlowControlException)t).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)t).getValue();

            // a stray redo becomes a LocalJumpError
            } else if (t instanceof JumpException.RedoJump) {
                Ruby runtime = context.getRuntime();
                t = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
            throw rethrow(t);
        } 
    }

    // rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so t propagates unchanged without a throws clause.
        throw (T) thrown;
    }
}
