/*
 * Invokes RubyString.op_lt for a Ruby call site after checking the argument count against the
 * fixed range 1..1, and maps jumps from the callee onto a return value or an error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: op_lt
public class RubyStringInvoker$op_lt_method_1_0 extends JavaMethod {
    public RubyStringInvoker$op_lt_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    /**
     * The clazz, name and block parameters fit the JavaMethod call shape but are not read here.
     */
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_lt(args[0]);
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            // A mismatched target rethrows the same jump object.
            throw rj;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$op_lt_method_1_0
