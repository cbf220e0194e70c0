/*
 * Wraps RubyProcess.getpriority as a Ruby method that takes exactly two arguments. They are passed
 * to the delegate in call order after the receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcessInvoker$getpriority_method_2_0 extends JavaMethod {

    public RubyProcessInvoker$getpriority_method_2_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz,
            String name, IRubyObject[] args, Block block) {
        // With one or three arguments, the array goes to Arity with 2 as both bounds.
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return RubyProcess.getpriority(receiver, args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            // Only a return whose target is this very method object is absorbed as the result.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo is turned into a LocalJumpError with a nil value and the message "unexpected
            // redo".
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
