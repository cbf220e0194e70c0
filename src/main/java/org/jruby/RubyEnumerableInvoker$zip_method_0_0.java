/*
 * Adapts RubyEnumerable.zip to the JavaMethod calling convention. call does no argument count
 * check at all: any number of arguments, including none, goes to zip as the whole array along with
 * the block. The call runs between callConfig.pre and callConfig.post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyEnumerableInvoker$zip_method_0_0 extends JavaMethod {
    public RubyEnumerableInvoker$zip_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass,visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            // zip receives args exactly as given, so it alone decides what counts are acceptable.
            result = RubyEnumerable.zip(self, args, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            // A redo escaping the block is reported as a LocalJumpError with reason redo and a nil
            // value, after post.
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
