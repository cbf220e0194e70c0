/*
 * Binds RubyModule.initialize_copy to a one-argument Ruby call, passing the sole argument through
 * to initialize_copy on the receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$initialize_copy_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$initialize_copy_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Exactly one argument is accepted; other counts fall to Arity.checkArgumentCount.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            // Runs without callConfig.pre or post, so no extra setup surrounds the copy.
            return ((RubyModule)self).initialize_copy(args[0]);
        } catch (JumpException.ReturnJump rj) {
            // Jumps targeting another frame propagate; only those aimed at this method end it with
            // their value.
            if (rj.getTarget() != this) throw rj;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyModuleInvoker$initialize_copy_method_1_0
