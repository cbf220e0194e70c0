/*
 * Calls RubyHash.default_value_get on the receiver, accepting zero or one argument and passing the
 * whole array on, so the callee sees whether a key was given. callConfig.pre and callConfig.post
 * bracket the call. A redo becomes a local jump error, and other throwables leave after post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$default_value_get_method_0_1 extends JavaMethod {

    public RubyHashInvoker$default_value_get_method_0_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only counts above one reach the check, with bounds 0 and 1, and an empty array passes as
        // is. For example, two arguments go to the check, while one or none skip it.
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyHash)self).default_value_get(args);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method hands back its value right away, without post
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RaiseException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
