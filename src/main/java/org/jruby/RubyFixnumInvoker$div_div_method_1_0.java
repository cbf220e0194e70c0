/*
 * Binds the one-argument div_div of RubyFixnum to a method object. call checks that exactly one
 * argument was passed, casts the receiver and passes args[0] through.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$div_div_method_1_0 extends JavaMethod {

    public RubyFixnumInvoker$div_div_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // For example, a two-element array gives 2 != 1, so Arity.checkArgumentCount runs with a
        // minimum and maximum of 1.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            // The receiver must be a RubyFixnum, or the cast throws ClassCastException before
            // div_div runs.
            return ((org.jruby.RubyFixnum) self).div_div(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
