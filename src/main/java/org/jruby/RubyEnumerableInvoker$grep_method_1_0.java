/*
 * Adapts RubyEnumerable.grep to the JavaMethod calling convention. call requires exactly one
 * argument and passes that argument alone, together with the block, to grep. It does this between
 * callConfig.pre and callConfig.post, mapping returns and redos that escape the block.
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

public class RubyEnumerableInvoker$grep_method_1_0 extends JavaMethod {
    public RubyEnumerableInvoker$grep_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass,visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Zero or two arguments go to Arity.checkArgumentCount with the range 1 to 1. The count is
        // checked before args[0] is read below.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.grep(self, args[0], block);
        } catch (JumpException.ReturnJump rj) {
            // A ReturnJump targeting this method yields its value as the result; any other is
            // rethrown after post.
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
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
