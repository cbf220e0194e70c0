/*
 * Passes every argument and the block straight to the static RubyThread.newInstance, with no arity
 * check of its own. The call is bracketed with callConfig.pre and callConfig.post, and post also
 * runs when an exception other than a targeted return leaves the call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$newInstance_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$newInstance_method_0_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // With no check first, the whole args array, of any length including none, reaches pre and
        // newInstance.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = RubyThread.newInstance(self, args, block);
        }
        catch(JumpException.ReturnJump e) {
            if (e.getTarget() == this) return (IRubyObject)e.getValue();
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
        
        // Post runs only after the try has completed normally, then the result is returned.
        callConfig.post(context);
        return result;
    }
}
