/*
 * Routes a one-argument Ruby addition on a time to RubyTime.op_plus. The receiver is cast to
 * RubyTime, so a self that is not a RubyTime fails with ClassCastException before the addition
 * runs.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyTimeInvoker$op_plus_method_1_0 extends JavaMethod {
    public RubyTimeInvoker$op_plus_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] arg0, Block block) {
        // An empty argument array has length 0, which differs from 1, so the call goes to
        // Arity.checkArgumentCount.
        if (arg0.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), arg0, 1, 1);
        }
        try {
            return ((RubyTime) self).op_plus(arg0[0]);
        } catch (JumpException.ReturnJump ex) {
            if (ex.getTarget() == this) {
                return (IRubyObject) ex.getValue();
            }
            throw ex;
        } catch (JumpException.RedoJump ex) {
            // A redo that escapes op_plus is reported as a LocalJumpError with reason redo and a
            // nil value.
            final Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
