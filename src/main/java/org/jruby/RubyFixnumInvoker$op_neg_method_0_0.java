/*
 * Adapts the zero-argument RubyFixnum.op_neg to JavaMethod's call signature. call rejects any
 * non-empty argument array, casts self to RubyFixnum and returns op_neg's result. ReturnJumps are
 * consumed only when their target is this method object, in which case their value becomes the
 * result; other returns propagate, and redo is turned into a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$op_neg_method_0_0 extends JavaMethod {
    public RubyFixnumInvoker$op_neg_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // No arguments are accepted, so any non-empty array goes to the count check with 0 as both
        // bounds.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        IRubyObject result;
        try {
            result = ((RubyFixnum)self).op_neg();
        } catch (JumpException.ReturnJump rj) {
            // only returns aimed at this method are consumed here
            if (rj.getTarget() != this) {
                throw rj;
            }
            // The jump's value is cast to IRubyObject and returned in place of op_neg's result.
            result = (IRubyObject)rj.getValue();
        } catch (JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
        return result;
    }
}
