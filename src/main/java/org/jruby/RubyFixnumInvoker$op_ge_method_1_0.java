/*
 * Binds op_ge of RubyFixnum to a method object taking exactly one argument. call checks the
 * argument count, casts the receiver and delegates. Return and redo jumps escaping the body are
 * caught and mapped.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$op_ge_method_1_0 extends JavaMethod {

    public RubyFixnumInvoker$op_ge_method_1_0(RubyModule implClass, Visibility visibility) {
        // The implementing module and visibility pass straight to the superclass.
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // The arity helper is consulted only on a count mismatch, with 1 as both minimum and
        // maximum.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((org.jruby.RubyFixnum) self).op_ge(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
            // Another target's return must keep unwinding to its owner.
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __ruby__ = context.getRuntime();
            throw __ruby__.newLocalJumpError("redo", (IRubyObject) __ruby__.getNil(), "unexpected redo");
        }
    }
}
