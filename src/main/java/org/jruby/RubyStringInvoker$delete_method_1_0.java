/*
 * Connects RubyString.delete to the JavaMethod calling path, passing the whole argument array.
 * Only a missing argument is tested before self is cast and delete is called. A return jump aimed
 * at this method gives the result, other return jumps propagate, and a redo reaching here becomes
 * a local jump error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyStringInvoker$delete_method_1_0 extends JavaMethod {
    public RubyStringInvoker$delete_method_1_0(RubyModule module, Visibility visibility) {
        super(module, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule module, String name, IRubyObject[] args, Block block) {
        // Zero arguments fail this test. With two or more arguments it is false, and all of them
        // are forwarded.
        if (args.length < 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        RubyString string = (RubyString)self;

        try {
            try {
                return string.delete(args);
            } catch (JumpException.ReturnJump jump) {
                // a return aimed at this method ends it with the carried value
                if (jump.getTarget() == this) {
                    return (IRubyObject)jump.getValue();
                }

                // A return bound for another frame is rethrown unchanged.
                throw jump;
            }
        } catch (JumpException.RedoJump redo) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
