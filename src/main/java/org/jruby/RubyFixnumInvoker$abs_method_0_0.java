/*
 * Wraps RubyFixnum.abs as a callable method object. call accepts no arguments, casts the receiver
 * to RubyFixnum and delegates to it. It also handles any control-flow jump that escapes the body.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$abs_method_0_0 extends JavaMethod {

    public RubyFixnumInvoker$abs_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Zero arguments are expected, so the count check runs only when some were passed; the
        // usual call skips it.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((org.jruby.RubyFixnum) self).abs();
        } catch (JumpException.ReturnJump rj) {
            // A return aimed at this method object ends the call with the value it carries.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            // A stray redo is reported as a LocalJumpError whose value is nil.
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
