/*
 * Routes a Ruby call on a module to RubyModule.module_eval with up to three arguments and the
 * block, bracketed by callConfig.pre and callConfig.post. Post runs after a normal result and on
 * each thrown exit except a return aimed at this method.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$module_eval_method_0_3 extends JavaMethod {
    public RubyModuleInvoker$module_eval_method_0_3(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                           IRubyObject[] args, Block block) {
        // A length above three, such as 4, goes to Arity.checkArgumentCount with bounds 0 and 3;
        // shorter arrays skip the check.
        if (args.length > 3) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyModule) self).module_eval(args, block);
        } catch (JumpException.ReturnJump returnJump) {
            // a return aimed at this method leaves without calling post
            if (returnJump.getTarget() == this) {
                return (IRubyObject) (returnJump.getValue());
            }
            callConfig.post(context);
            throw returnJump;
        } catch (JumpException.RedoJump reDo) {
            // The error is built before post runs, while the state set up by pre is still in
            // place.
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (RuntimeException | Error e) {
            callConfig.post(context);
            throw e;
        }
        callConfig.post(context);
        return result;
    }
}
