/*
 * Adapts a zero-argument Ruby call to RubyString.rstrip, returning its result; call routes extra
 * arguments to the arity helper and resolves jump exceptions thrown while the delegate runs.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: rstrip
public class RubyStringInvoker$rstrip_method_0_0 extends JavaMethod {
    public RubyStringInvoker$rstrip_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        // The try covers only the delegate call; the arity check above runs outside it, so its
        // exceptions are not translated.
        try {
            return ((RubyString)receiver).rstrip();
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            // The jump object itself is rethrown, keeping its target and value.
            throw rj;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$rstrip_method_0_0
