/*
 * Routes a Ruby call to RubyString.op_mul with exactly one argument and returns its result; the
 * path is check count, cast receiver, delegate, then resolve any escaping jump.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: op_mul
public class RubyStringInvoker$op_mul_method_1_0 extends JavaMethod {
    public RubyStringInvoker$op_mul_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // For example, two arguments give length 2, which fails the != 1 test and sends args with
        // bounds 1 and 1 to the arity helper.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_mul(args[0]);
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$op_mul_method_1_0
