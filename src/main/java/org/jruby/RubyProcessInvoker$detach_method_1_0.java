/*
 * Wraps RubyProcess.detach as a Ruby method that takes exactly one argument. It forwards the
 * receiver and that argument, and it handles jump exceptions that escape the delegate.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcessInvoker$detach_method_1_0 extends JavaMethod {

    public RubyProcessInvoker$detach_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz,
            String name, IRubyObject[] args, Block block) {
        // Arity is consulted only when the count is wrong, with 1 as both the minimum and the
        // maximum.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyProcess.detach(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            // A return whose target is this method object yields its carried value, and any other
            // return propagates outward.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo that reaches this level is turned into a Ruby LocalJumpError with a nil
            // value.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
