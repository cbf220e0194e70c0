/*
 * Invokes ObjectSpace.undefine_finalizer with exactly one argument, passing args[0] and the block
 * to RubyObjectSpace.undefine_finalizer. It follows the define_finalizer invoker: callConfig.pre
 * before the call, callConfig.post in a finally block, a ReturnJump aimed at this method turned
 * into its return value and a stray redo turned into a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectSpaceInvoker$undefine_finalizer_method_1_0 extends JavaMethod {

    public RubyObjectSpaceInvoker$undefine_finalizer_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Two arguments give 2 != 1 and go to Arity.checkArgumentCount with range 1..1 before
        // args[0] is read.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

        try {
            return RubyObjectSpace.undefine_finalizer(self, args[0], block);

        } catch (JumpException.ReturnJump throwable) {
            if (throwable.getTarget() == this) return (IRubyObject) throwable.getValue();
            throw throwable;

        } catch (JumpException.RedoJump throwable) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");

        } finally {
            callConfig.post(context);
        }
    }

}
