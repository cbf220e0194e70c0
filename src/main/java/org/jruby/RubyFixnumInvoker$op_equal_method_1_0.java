/*
 * Exposes op_equal of RubyFixnum as a one-argument method object. call checks the count, casts the
 * receiver and delegates with args[0]. It returns what op_equal yields or resolves a return or
 * redo jump raised during the call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$op_equal_method_1_0 extends JavaMethod {

    public RubyFixnumInvoker$op_equal_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // A call with no argument or with extra ones differs from 1 and triggers
        // Arity.checkArgumentCount.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((org.jruby.RubyFixnum) self).op_equal(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            // Jumps aimed at other frames are passed on untouched.
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            // A redo here becomes a LocalJumpError with nil as its value.
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
