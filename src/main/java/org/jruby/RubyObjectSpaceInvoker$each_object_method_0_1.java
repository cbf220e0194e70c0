/*
 * Invokes ObjectSpace.each_object with zero or one argument plus the caller's block, passing the
 * argument array unchanged to RubyObjectSpace.each_object. Frame setup by callConfig.pre is
 * matched by callConfig.post in the finally block, so a ReturnJump, RedoJump or other exception
 * still reaches post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectSpaceInvoker$each_object_method_0_1 extends JavaMethod {

    public RubyObjectSpaceInvoker$each_object_method_0_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Zero or one argument skips the check; only two or more go to Arity.checkArgumentCount
        // with the range 0..1.
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }

        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

        try {
            return RubyObjectSpace.each_object(self, args, block);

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
