/*
 * Calls reason on a LocalJumpError receiver that is given no arguments, and returns the result. A
 * ReturnJump targeted at this method object supplies the return value. Other ReturnJumps are
 * rethrown unchanged. A stray RedoJump is replaced by a new LocalJumpError made from "redo", nil
 * and "unexpected redo".
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A method for the invocation of builtin LocalJumpError.reason.
 */
public class RubyLocalJumpErrorInvoker$reason_method_0_0 extends JavaMethod {
    public RubyLocalJumpErrorInvoker$reason_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The arity check is reached only when one or more arguments are passed. With zero
        // arguments the check is skipped.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            // receiver must be a RubyLocalJumpError, or the cast fails.
            return ((RubyLocalJumpError) receiver).reason();
        } catch (JumpException.ReturnJump rj) {
            // Identity comparison against this invoker. A ReturnJump meant for any other frame
            // goes back up the stack.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

}
