/*
 * Wraps the static RubyFileTest.identical_p as a JavaMethod. call requires exactly two arguments,
 * passes the receiver and both arguments, in order, to it, and returns its result. Jumps thrown
 * during the call are sorted: a return aimed at this object yields its value, a redo becomes a
 * LocalJumpError, and anything else leaves unchanged through rethrow.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileTestInvoker$identical_p_method_2_0 extends JavaMethod {
    public RubyFileTestInvoker$identical_p_method_2_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // Exactly 2 arguments skip this check. Any other count, such as 1 or 3, goes to
            // Arity.checkArgumentCount with both bounds set to 2.
            if (args.length != 2) {
                Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
            }
            Throwable error;
            try {
                return RubyFileTest.identical_p(receiver, args[0], args[1]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable exception) throws E {
        throw (E)exception;
    }
}
