/*
 * Exposes the static RubyFixnum.induced_from as a one-argument method object. Unlike the instance
 * wrappers, call does not cast self; it passes the receiver and args[0] straight to the static
 * method.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$induced_from_method_1_0 extends JavaMethod {

    public RubyFixnumInvoker$induced_from_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // If the length is not 1, the count is checked against the range 1..1.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            // self goes in as the first parameter, so the receiver need not be a RubyFixnum here.
            return org.jruby.RubyFixnum.induced_from(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            // A jump aimed at another target keeps unwinding past this method.
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
