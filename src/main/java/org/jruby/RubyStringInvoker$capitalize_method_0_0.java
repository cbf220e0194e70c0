/*
 * Wraps RubyString.capitalize as a JavaMethod that takes no arguments. call validates the count,
 * casts self and returns whatever capitalize produces. Non-local returns and redos that reach this
 * frame are sorted here. A return targeting this method yields its carried value, other returns
 * propagate, and a redo is reported as a local jump error whose value is nil.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyStringInvoker$capitalize_method_0_0 extends JavaMethod {
    public RubyStringInvoker$capitalize_method_0_0(RubyModule module, Visibility visibility) {
        super(module, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule module, String name, IRubyObject[] args, Block block) {
        // Any non-empty array fails this test, for example one with a single argument, and goes to
        // Arity for the bounds check of zero to zero.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        RubyString string = (RubyString)self;

        try {
            try {
                return string.capitalize();
            } catch (JumpException.ReturnJump jump) {
                // a return aimed at this method ends it with the carried value
                if (jump.getTarget() == this) {
                    return (IRubyObject)jump.getValue();
                }

                // Returns bound for an outer method keep unwinding past this wrapper.
                throw jump;
            }
        } catch (JumpException.RedoJump redo) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
