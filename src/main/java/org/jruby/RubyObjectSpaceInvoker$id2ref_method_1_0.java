/*
 * Invokes the id2ref method of ObjectSpace with exactly one argument, handing args[0] to
 * RubyObjectSpace.id2ref. Like garbage_collect it skips callConfig.pre and post, so a jump leaving
 * the call needs no cleanup.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectSpaceInvoker$id2ref_method_1_0 extends JavaMethod {

    public RubyObjectSpaceInvoker$id2ref_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // The count is checked before args[0] is read; an empty array gives 0 != 1 and goes to
        // Arity.checkArgumentCount first.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return RubyObjectSpace.id2ref(self, args[0]);

        } catch (JumpException.ReturnJump throwable) {
            if (throwable.getTarget() == this) return (IRubyObject) throwable.getValue();
            throw throwable;

        } catch (JumpException.RedoJump throwable) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

}
