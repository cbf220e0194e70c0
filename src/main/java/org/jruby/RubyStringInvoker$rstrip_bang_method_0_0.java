/*
 * Dispatches a no-argument Ruby call to RubyString.rstrip_bang and returns its result; the
 * argument check, receiver cast, delegation and jump handling run in that order inside call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: rstrip_bang
public class RubyStringInvoker$rstrip_bang_method_0_0 extends JavaMethod {
    /**
     * Construction only passes implClass and visibility up; nothing in call depends on them.
     */
    public RubyStringInvoker$rstrip_bang_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).rstrip_bang();
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            // A RedoJump is never rethrown as is: it always becomes a LocalJumpError tagged "redo"
            // with a nil value.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$rstrip_bang_method_0_0
