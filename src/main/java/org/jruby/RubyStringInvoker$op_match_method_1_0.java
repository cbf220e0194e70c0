/*
 * Connects a one-argument Ruby call to RubyString.op_match, passing args[0] through and handing
 * back its result, with the same arity guard and jump handling as the sibling invokers.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: op_match
public class RubyStringInvoker$op_match_method_1_0 extends JavaMethod {
    public RubyStringInvoker$op_match_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            // args[0] is read only after the length check, so with a length of 1 it is the sole
            // argument.
            return ((RubyString)receiver).op_match(args[0]);
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            // Turning redo into a LocalJumpError keeps a stray redo from escaping as a raw jump
            // exception.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$op_match_method_1_0
