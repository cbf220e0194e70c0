/*
 * Invokes RubyString.rindex, which takes one or two arguments; unlike the fixed-count invokers,
 * call hands the whole args array to the delegate instead of picking out single elements.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

// Gen: rindex
public class RubyStringInvoker$rindex_method_1_1 extends JavaMethod {
    public RubyStringInvoker$rindex_method_1_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Lengths 1 and 2 skip the helper; for example, length 0 or 3 fails one of the two tests
        // and the helper is called with bounds 1..2.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        try {
            return ((RubyString)receiver).rindex(args);
        } catch(JumpException.ReturnJump rj) {
            // a return aimed at this method ends the call with its value
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            // The jump is rethrown when its target is some other method.
            throw rj;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyStringInvoker$rindex_method_1_1
