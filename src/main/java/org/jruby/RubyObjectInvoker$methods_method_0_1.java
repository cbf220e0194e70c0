/*
 * Forwards zero or one optional argument to RubyObject.methods by passing the whole args array, so
 * that method sees the count itself. Jump handling around the call matches the other one-call
 * bindings.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectInvoker$methods_method_0_1 extends JavaMethod {

    public RubyObjectInvoker$methods_method_0_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self,
            RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        // Only lengths above one reach the check with bounds 0 and 1; an empty array or a single
        // element passes straight through to methods.
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }

        try {
            return ((RubyObject) self).methods(args);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
