/*
 * Dispatches a zero-argument Ruby call, with its block, to the static RubyThread.s_exit. The
 * receiver is passed uncast, and the call is bracketed with callConfig.pre and callConfig.post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$s_exit_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$s_exit_method_0_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        // Placed after the arity check, so a call with arguments fails before pre runs and needs
        // no matching post.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = RubyThread.s_exit(self, block);
        }
        catch(JumpException.ReturnJump e) {
            if (e.getTarget() == this) return (IRubyObject)e.getValue();
            // A return aimed at another method runs post before rethrowing.
            callConfig.post(context);
            throw e;
        }
        catch(JumpException.RedoJump e) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        }
        catch(Throwable e) {
            callConfig.post(context);
            throw e;
        }
        
        // On normal completion post runs before the result leaves, matching the pre above.
        callConfig.post(context);
        return result;
    }
}
