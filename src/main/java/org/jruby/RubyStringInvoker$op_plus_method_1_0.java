/*
 * Exposes RubyString.op_plus to Ruby dispatch: call enforces one argument, delegates to the
 * receiver cast as RubyString and returns the callee's value.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: op_plus
public class RubyStringInvoker$op_plus_method_1_0 extends JavaMethod {
    public RubyStringInvoker$op_plus_method_1_0(RubyModule implClass, Visibility visibility) {
        // The superclass keeps implClass and visibility; this class adds no fields.
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_plus(args[0]);
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            // A return meant for another target is rethrown so that target's handler can see it.
            throw rj;
        } catch(JumpException.RedoJump rj) {
            // The redo error carries nil as its value.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$op_plus_method_1_0
