/*
 * Binds op_and of RubyFixnum to a one-argument method object. call checks the count, casts the
 * receiver and hands it args[0]. It then handles return and redo jumps escaping the body.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$op_and_method_1_0 extends JavaMethod {

    public RubyFixnumInvoker$op_and_method_1_0(RubyModule implClass, Visibility visibility) {
        // Stores the implementing module and visibility through the JavaMethod constructor.
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Passing zero or two arguments differs from 1, so the arity helper runs.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((org.jruby.RubyFixnum) self).op_and(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            // A return aimed at a different target is not consumed here.
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            // The redo becomes a LocalJumpError carrying nil.
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
