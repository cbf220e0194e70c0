/*
 * Runs RubyString.reverse_bang for a Ruby call that takes no arguments and returns its result; the
 * receiver must be a RubyString, since call casts it without a type check.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: reverse_bang
public class RubyStringInvoker$reverse_bang_method_0_0 extends JavaMethod {
    public RubyStringInvoker$reverse_bang_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any non-empty args array triggers the arity helper with bounds 0..0; the array is not
        // otherwise used.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).reverse_bang();
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            // Jumps aimed elsewhere propagate unchanged.
            throw rj;
        } catch(JumpException.RedoJump rj) {
            // A redo outside a loop turns into a LocalJumpError.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$reverse_bang_method_0_0
