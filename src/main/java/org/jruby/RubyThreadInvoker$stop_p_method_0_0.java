/*
 * Binds the Ruby-visible stop_p predicate to RubyThread.stop_p on the receiver cast to RubyThread,
 * rejecting arguments first.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$stop_p_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$stop_p_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context,IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // The count check runs only when arguments were given, and with bounds of zero and zero it
        // admits none.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyThread)receiver).stop_p();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo has nowhere to restart here, so it is reported as a LocalJumpError with the
            // message unexpected redo and nil as its value.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
