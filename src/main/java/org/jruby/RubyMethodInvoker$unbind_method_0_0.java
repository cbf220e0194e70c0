/*
 * Detaches the receiver via RubyMethod.unbind, given the caller's block, inside a
 * callConfig.pre/post frame, after first requiring zero arguments. A return jump whose target is
 * this method yields its value, and a redo becomes a LocalJumpError. Every other throwable closes
 * the frame before propagating.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyMethodInvoker$unbind_method_0_0 extends JavaMethod {

    public RubyMethodInvoker$unbind_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyMethod) self).unbind(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // The catch-all keeps pre paired with post for errors from unbind, not only for jumps.
            // Java's precise rethrow lets the Throwable be thrown again without wrapping.
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
