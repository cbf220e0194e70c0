/*
 * Adapts the no-argument id2name of RubyFixnum to the JavaMethod calling convention. call checks
 * that args is empty, casts the receiver and returns whatever id2name produces.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$id2name_method_0_0 extends JavaMethod {

    public RubyFixnumInvoker$id2name_method_0_0(RubyModule implClass, Visibility visibility) {
        // The implementing module and visibility go to JavaMethod unchanged.
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Arity.checkArgumentCount is reached only when at least one argument was supplied.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((org.jruby.RubyFixnum) self).id2name();
        } catch (JumpException.ReturnJump rj) {
            // The value of a return is used only when the jump targets this exact instance.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            // Raised with nil as the jump value and the message "unexpected redo".
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
