/*
 * Binds a Ruby-visible method taking zero to three arguments to RubyObject.instance_exec, passing
 * the caller's block along. call checks the count, runs callConfig.pre, invokes the target, and
 * runs callConfig.post in the finally block unless skipPost was set. Returns aimed at other
 * methods are rethrown, and a redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectInvoker$instance_exec_method_0_3 extends JavaMethod {

    public RubyObjectInvoker$instance_exec_method_0_3(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self,
            RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        // Only counts above three reach the check, since a length cannot be negative; four
        // arguments, for example, go to it with bounds 0 and 3.
        if (args.length > 3) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);
        }

        // pre sits outside the try, so if pre itself throws, the finally block never runs post.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        boolean skipPost = false;
        try {
            return ((RubyObject) self).instance_exec(args, block);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) {
                // a return aimed at this method leaves without the post-call step
                skipPost = true;
                return (IRubyObject) jump.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            if (!skipPost) {
                callConfig.post(context);
            }
        }
    }
}
