/*
 * Forwards a zero-argument Ruby call to RubyString.op_match2 and returns whatever that method
 * yields; passing any arguments sends the call to the arity helper, and jump exceptions from the
 * callee are resolved here.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: op_match2
public class RubyStringInvoker$op_match2_method_0_0 extends JavaMethod {
    public RubyStringInvoker$op_match2_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Bounds are 0..0: an empty args array is the only shape that skips the helper, and args
        // is never indexed.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        // Only ReturnJump and RedoJump are caught; any other exception leaves call unchanged.
        try {
            return ((RubyString)receiver).op_match2();
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$op_match2_method_0_0
