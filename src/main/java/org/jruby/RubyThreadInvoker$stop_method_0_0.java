/*
 * Binds the Ruby-visible stop call to the static RubyThread.stop, passing the receiver uncast,
 * after refusing any arguments.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$stop_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$stop_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context,IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // An empty array skips the check; anything else is checked against a range of exactly
        // zero.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyThread.stop(receiver);
        } catch (JumpException.ReturnJump rj) {
            // Return jumps meant for another method keep unwinding; only one targeting this
            // invoker ends the call with its value.
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
