/*
 * Wraps RubyHash.each as a callable method that takes no arguments and passes the block through.
 * call sets up the call with callConfig.pre after the count check. It calls callConfig.post on a
 * normal return, on a foreign return jump, on redo and on any other throwable.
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

public class RubyHashInvoker$each_method_0_0 extends JavaMethod {

    public RubyHashInvoker$each_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyHash)self).each(block);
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
        // post runs here only when each returned normally; the catch blocks cover the other exits.
        callConfig.post(context);
        return result;
    }
}
