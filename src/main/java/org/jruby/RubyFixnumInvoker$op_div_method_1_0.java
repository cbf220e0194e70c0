/*
 * Adapts op_div of RubyFixnum to a JavaMethod that expects one argument. call checks the argument
 * count, casts self and passes args[0]. Any return jump aimed at this object supplies the result.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$op_div_method_1_0 extends JavaMethod {

    public RubyFixnumInvoker$op_div_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Counts other than 1 go through the shared arity check.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((org.jruby.RubyFixnum) self).op_div(args[0]);
        } catch (JumpException.ReturnJump rj) {
            // The carried value is cast to IRubyObject and returned as the method result.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            // Redo is reported with reason redo, a nil value and the message "unexpected redo".
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
