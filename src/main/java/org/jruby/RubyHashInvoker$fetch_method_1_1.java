/*
 * Calls RubyHash.fetch with the full argument array and the block, allowing one or two arguments,
 * so fetch itself sees whether a fallback value was given. callConfig.pre and callConfig.post
 * bracket the call. A redo becomes a local jump error, and anything else propagates after post.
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

public class RubyHashInvoker$fetch_method_1_1 extends JavaMethod {
    public RubyHashInvoker$fetch_method_1_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Both ends of the range are tested. Zero arguments, or three or more, go to the check
        // with bounds 1 and 2, while one or two skip it.
        if (args.length < 1 || args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyHash)self).fetch(args, block);
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method hands back its value right away, without post
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RaiseException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            callConfig.post(context);
            // Rethrowing the caught Throwable compiles because nothing in the try body throws a
            // checked exception.
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
