/*
 * Adapts a one-argument Ruby call to RubyClass.initialize_copy, passing args[0] with no
 * callConfig.pre or post around the call. A matching ReturnJump yields its value, a foreign one is
 * rethrown, and a RedoJump raises a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClassInvoker$initialize_copy_method_1_0 extends JavaMethod {
    public RubyClassInvoker$initialize_copy_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        org.jruby.runtime.builtin.IRubyObject tmp;
        try {
            tmp = ((RubyClass)receiver).initialize_copy(
                args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                // A ReturnJump aimed at this method object replaces the normal result and falls
                // through to the single return below.
                tmp = (IRubyObject)rj.getValue();
            } else {
                // A return meant for another method is rethrown untouched.
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
        return tmp;
    }
}
