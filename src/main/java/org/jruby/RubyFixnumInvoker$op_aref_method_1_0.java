/*
 * Exposes op_aref of RubyFixnum as a method object taking exactly one argument. call checks the
 * count, casts self and delegates with the single argument. Return and redo jumps raised inside
 * are resolved before the call completes.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$op_aref_method_1_0 extends JavaMethod {

    public RubyFixnumInvoker$op_aref_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // The check is skipped on the common path where exactly one argument arrives.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            // The cast requires self to be a RubyFixnum; anything else throws ClassCastException.
            return ((org.jruby.RubyFixnum) self).op_aref(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            // Returns aimed elsewhere continue up the stack.
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
