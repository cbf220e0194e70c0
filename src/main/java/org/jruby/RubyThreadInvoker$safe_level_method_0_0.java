/*
 * Binds the Ruby-visible safe_level call to RubyThread.safe_level on the receiver, after refusing
 * any arguments. The call method also maps control-flow jumps: a return aimed at this method
 * yields its value, and a stray redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$safe_level_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$safe_level_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context,IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Only a non-empty argument array reaches the zero-to-zero count check, so the usual call
        // skips it.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            // The cast requires the receiver to be a RubyThread.
            return ((RubyThread)receiver).safe_level();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
