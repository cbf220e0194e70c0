/*
 * Hands a Ruby call to RubyString.rjust with its full argument array, accepting one or two
 * arguments, and returns the delegate's result after translating return and redo jumps.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: rjust
public class RubyStringInvoker$rjust_method_1_1 extends JavaMethod {
    public RubyStringInvoker$rjust_method_1_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Both bounds are checked: args.length < 1 catches an empty call and > 2 catches extra
        // arguments; the same 1 and 2 are passed to the helper.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        try {
            return ((RubyString)receiver).rjust(args);
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            // Returns for other targets are rethrown.
            throw rj;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$rjust_method_1_1
