/*
 * Binds the Ruby-visible value call to RubyThread.value on the receiver cast to RubyThread, after
 * refusing any arguments. Jump exceptions thrown during the call become a return value, a rethrow
 * or a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$value_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$value_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context,IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyThread)receiver).value();
        } catch (JumpException.ReturnJump rj) {
            // The identity test on the target decides ownership: a ReturnJump built for this
            // invoker yields its value, and any other is rethrown unchanged.
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
