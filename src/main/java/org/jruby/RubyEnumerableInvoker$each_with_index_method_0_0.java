/*
 * Adapts RubyEnumerable.each_with_index to the JavaMethod calling convention. call requires zero
 * arguments, opens a frame with callConfig.pre, and runs each_with_index on self with the caller's
 * block. It closes the frame with callConfig.post before returning the result or rethrowing.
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

public class RubyEnumerableInvoker$each_with_index_method_0_0 extends JavaMethod {
    public RubyEnumerableInvoker$each_with_index_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass,visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The count is checked only on a mismatch; one argument, for example, reaches
        // Arity.checkArgumentCount with the range 0 to 0.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.each_with_index(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            // A redo escaping the block becomes a LocalJumpError with reason redo, a nil value and
            // the message unexpected redo, thrown after post.
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
