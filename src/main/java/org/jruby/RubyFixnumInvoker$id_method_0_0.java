/*
 * Wraps RubyFixnum.id in a method object that takes no arguments. call checks the argument count,
 * casts the receiver and delegates. It then sorts out any return or redo jump thrown during the
 * call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$id_method_0_0 extends JavaMethod {

    public RubyFixnumInvoker$id_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // A non-empty args array sends the call through Arity.checkArgumentCount with both limits
        // 0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((org.jruby.RubyFixnum) self).id();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            // Rethrown so the frame that owns this return receives it.
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
