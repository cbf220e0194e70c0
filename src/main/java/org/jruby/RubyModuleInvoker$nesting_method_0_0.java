/*
 * Routes a zero-argument Ruby call to the static RubyModule.nesting with the receiver and block,
 * bracketed by callConfig.pre and callConfig.post. Self is passed uncast, so at the Java level the
 * receiver need not be a RubyModule here. Post runs after a normal result and on each thrown exit
 * except a return aimed at this method.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$nesting_method_0_0 extends JavaMethod {
    public RubyModuleInvoker$nesting_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                           IRubyObject[] args, Block block) {
        // Any argument, as in an array of length 1, sends the array to Arity.checkArgumentCount
        // with bounds 0 and 0 before pre runs.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = RubyModule.nesting(self, block);
        } catch (JumpException.ReturnJump returnJump) {
            // a return aimed at this method leaves without calling post
            if (returnJump.getTarget() == this) {
                return (IRubyObject) (returnJump.getValue());
            }
            callConfig.post(context);
            throw returnJump;
        } catch (JumpException.RedoJump reDo) {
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
