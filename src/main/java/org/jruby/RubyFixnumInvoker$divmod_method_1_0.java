/*
 * Exposes RubyFixnum.divmod as a method object taking one argument. call checks the count, casts
 * self and delegates with args[0]. Return jumps aimed at this object become the result, other ones
 * propagate, and redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$divmod_method_1_0 extends JavaMethod {

    public RubyFixnumInvoker$divmod_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Any length other than 1, including an empty array, triggers the full arity check.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((org.jruby.RubyFixnum) self).divmod(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            // Other return targets belong to enclosing frames, so the jump keeps unwinding.
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            // Redo has nowhere to restart here, so it is reported as an error.
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
