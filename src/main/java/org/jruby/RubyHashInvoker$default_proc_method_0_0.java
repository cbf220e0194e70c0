/*
 * Runs RubyHash.default_proc on the receiver as a callable method that takes no arguments. call
 * checks the count and brackets the work with callConfig.pre and callConfig.post. It turns a stray
 * redo into a local jump error and lets any other throwable pass on after post.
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

public class RubyHashInvoker$default_proc_method_0_0 extends JavaMethod {

    public RubyHashInvoker$default_proc_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The count check is reached only when arguments were given and gets the bounds 0 and 0.
        // It runs before pre, so a rejected call sets up nothing that would need post.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyHash)self).default_proc();
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method hands back its value right away, without post
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // The error is built before post runs, then thrown in place of the redo.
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
