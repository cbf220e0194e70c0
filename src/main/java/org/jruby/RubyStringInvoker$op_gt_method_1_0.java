/*
 * Bridges a Ruby method call to RubyString.op_gt: call checks that exactly one argument came in,
 * casts the receiver and forwards that argument, returning the comparison's result, and converts
 * jumps that escape it.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: op_gt
public class RubyStringInvoker$op_gt_method_1_0 extends JavaMethod {
    public RubyStringInvoker$op_gt_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The cheap length test guards the arity helper, so a correct one-argument call never
        // reaches it.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_gt(args[0]);
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            // Returns aimed at another target keep unwinding unchanged.
            throw rj;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$op_gt_method_1_0
