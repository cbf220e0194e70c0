/*
 * Wraps the static RubyFileTest.setgid_p as a JavaMethod. call requires exactly one argument,
 * passes the receiver and that argument to it, and returns its result. Jumps thrown during the
 * call are sorted: a return aimed at this object yields its value, a redo becomes a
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

public class RubyFileTestInvoker$setgid_p_method_1_0 extends JavaMethod {
    public RubyFileTestInvoker$setgid_p_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // A count of exactly 1 skips this check. Any other count, say 0 or 2, goes to
            // Arity.checkArgumentCount with both bounds set to 1.
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.setgid_p(receiver, args[0]);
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
