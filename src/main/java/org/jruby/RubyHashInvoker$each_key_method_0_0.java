/*
 * Runs RubyHash.each_key with the caller's block as a callable method that takes no arguments. The
 * count check comes first, then callConfig.pre. Every exit after that calls callConfig.post once,
 * except a return jump whose target is this method, which returns its value directly.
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

public class RubyHashInvoker$each_key_method_0_0 extends JavaMethod {

    public RubyHashInvoker$each_key_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Passing any argument sends the array to the check with bounds 0 and 0, and a call with
        // none skips it.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyHash)self).each_key(block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method hands back its value right away, without post
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // A redo that escapes the block is not retried. It is replaced by a local jump error
            // with reason redo, value nil and message unexpected redo.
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
