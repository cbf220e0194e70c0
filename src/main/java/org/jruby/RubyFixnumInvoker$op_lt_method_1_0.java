/*
 * Adapts RubyFixnum.op_lt to the JavaMethod call interface, taking one argument. The receiver is
 * cast to RubyFixnum and compared with args[0], and whatever op_lt returns is passed back
 * unchanged. Control-flow jumps are handled around the call: a return aimed at this method ends it
 * with the jump's value, other returns keep unwinding, and redo is turned into an error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$op_lt_method_1_0 extends JavaMethod {
    public RubyFixnumInvoker$op_lt_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        IRubyObject result;
        try {
            // A receiver that is not a RubyFixnum fails this cast with a ClassCastException before
            // op_lt runs.
            result = ((RubyFixnum)self).op_lt(args[0]);
        } catch (JumpException.ReturnJump rj) {
            // only returns aimed at this method are consumed here
            if (rj.getTarget() != this) {
                throw rj;
            }
            result = (IRubyObject)rj.getValue();
        } catch (JumpException.RedoJump rj) {
            // A redo that escapes the operation has no loop to restart here, so it is raised as a
            // LocalJumpError carrying nil.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
        return result;
    }
}
