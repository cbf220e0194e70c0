/*
 * Invokes ObjectSpace.garbage_collect, which takes no arguments and ignores any block. Unlike the
 * finalizer and each_object invokers it makes no callConfig.pre call, so there is no finally block
 * calling callConfig.post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectSpaceInvoker$garbage_collect_method_0_0 extends JavaMethod {

    public RubyObjectSpaceInvoker$garbage_collect_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Any nonzero count, such as one argument, is passed to Arity.checkArgumentCount with the
        // fixed range 0..0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return RubyObjectSpace.garbage_collect(self);

        } catch (JumpException.ReturnJump throwable) {
            if (throwable.getTarget() == this) return (IRubyObject) throwable.getValue();
            throw throwable;

        } catch (JumpException.RedoJump throwable) {
            // A redo escaping the call has no loop to restart here, so it becomes a LocalJumpError
            // with nil as its value.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

}
