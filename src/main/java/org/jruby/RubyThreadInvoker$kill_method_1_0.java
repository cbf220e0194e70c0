/*
 * Passes a Ruby call with exactly one argument, along with the block, to the static
 * RubyThread.kill, bracketing it with callConfig.pre and callConfig.post. The receiver is passed
 * uncast, so any object can reach it.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$kill_method_1_0 extends JavaMethod {
    public RubyThreadInvoker$kill_method_1_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        // Runs only after the arity check, so a bad argument count fails before pre and never
        // needs a matching post.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = RubyThread.kill(self, args[0], block);
        }
        catch(JumpException.ReturnJump e) {
            if (e.getTarget() == this) return (IRubyObject)e.getValue();
            callConfig.post(context);
            throw e;
        }
        catch(JumpException.RedoJump e) {
            Ruby runtime = context.getRuntime();
            // The error is built before post runs and thrown after it, so post still runs when the
            // redo is converted.
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        }
        catch(Throwable e) {
            callConfig.post(context);
            throw e;
        }
        
        callConfig.post(context);
        return result;
    }
}
