/*
 * Passes the Ruby call's whole argument array, which may hold zero or one element, and the block
 * to raise on the receiver cast to RubyThread. The call is bracketed with callConfig.pre and
 * callConfig.post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$raise_method_0_1 extends JavaMethod {
    public RubyThreadInvoker$raise_method_0_1(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Zero and one argument both skip the checker. For two or more, it is called with bounds
        // zero and one.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyThread)(self)).raise(args, block);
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
            // Covers exceptions other than jumps, so pre is matched by post before the exception
            // continues.
            callConfig.post(context);
            throw e;
        }
        
        callConfig.post(context);
        return result;
    }
}
