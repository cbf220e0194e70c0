/*
 * Wraps RubyProcess.exit_bang as a Ruby method that takes zero or one argument. The whole argument
 * array is forwarded, so the delegate handles both cases itself.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcessInvoker$exit_bang_method_0_1 extends JavaMethod {

    public RubyProcessInvoker$exit_bang_method_0_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz,
            String name, IRubyObject[] args, Block block) {
        // Only more than one argument reaches Arity, checked against the range 0 to 1. An empty
        // array and a one-element array both pass straight through.
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        try {
            return RubyProcess.exit_bang(receiver, args);
        } catch (JumpException.ReturnJump rj) {
            // A return targeted at this method ends the call with its value, and other returns are
            // rethrown.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // An escaping redo becomes a LocalJumpError with reason "redo".
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
