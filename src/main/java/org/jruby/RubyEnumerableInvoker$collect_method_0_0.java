/*
 * Adapts RubyEnumerable.collect to the JavaMethod calling convention. call requires zero
 * arguments, opens a frame with callConfig.pre, hands self and the block to collect, and closes
 * the frame with callConfig.post on the normal path and on each rethrow.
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

public class RubyEnumerableInvoker$collect_method_0_0 extends JavaMethod {
    public RubyEnumerableInvoker$collect_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass,visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Zero arguments pass without calling the checker; any other count is handed to
        // Arity.checkArgumentCount with the range 0 to 0.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.collect(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            // Any other throwable, including Ruby exceptions and Java errors, is rethrown
            // unchanged once post has run.
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
