/*
 * Invokes ObjectSpace.define_finalizer on a receiver with one or two arguments and an optional
 * block, forwarding the whole argument array unchanged to RubyObjectSpace.define_finalizer. The
 * call is bracketed by callConfig.pre and callConfig.post, with post in a finally block so it is
 * reached whether the delegate returns or throws.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectSpaceInvoker$define_finalizer_method_1_1 extends JavaMethod {

    public RubyObjectSpaceInvoker$define_finalizer_method_1_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Only an out-of-range count reaches Arity.checkArgumentCount: three arguments fail 3 > 2
        // and are checked, while one or two skip the call.
        if (args.length < 1 || args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }

        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

        try {
            return RubyObjectSpace.define_finalizer(self, args, block);

        } catch (JumpException.ReturnJump throwable) {
            // A ReturnJump aimed at this invoker ends the call with its carried value; one aimed
            // elsewhere keeps unwinding.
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
