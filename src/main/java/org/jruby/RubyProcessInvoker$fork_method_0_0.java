/*
 * Wraps RubyProcess.fork as a Ruby method that takes no positional arguments. It hands the
 * caller's block to the delegate together with the receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcessInvoker$fork_method_0_0 extends JavaMethod {

    public RubyProcessInvoker$fork_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz,
            String name, IRubyObject[] args, Block block) {
        // Positional arguments are passed to Arity with 0 as both bounds, and the block is not
        // counted among them.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return RubyProcess.fork(receiver, block);
        } catch (JumpException.ReturnJump rj) {
            // A return aimed at this method instance, including one raised during the delegated
            // work, ends the call with its value.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo escaping here is reported as a LocalJumpError.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
