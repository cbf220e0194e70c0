/*
 * Adapts the zero-argument RubyFixnum.size to JavaMethod's call signature. call rejects a
 * non-empty argument array, casts self to RubyFixnum and returns what size yields. A ReturnJump
 * aimed at this method object is caught and its value returned, other returns unwind further, and
 * a redo escaping size becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$size_method_0_0 extends JavaMethod {
    public RubyFixnumInvoker$size_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any non-empty array goes to the count check with 0 as both bounds.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        IRubyObject result;
        try {
            result = ((RubyFixnum)self).size();
        } catch (JumpException.ReturnJump rj) {
            // only returns aimed at this method are consumed here
            if (rj.getTarget() != this) {
                throw rj;
            }
            // The jump's value, cast to IRubyObject, is returned in place of size's result.
            result = (IRubyObject)rj.getValue();
        } catch (JumpException.RedoJump rj) {
            // Redo has no loop to restart here, so it becomes a LocalJumpError carrying nil.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
        return result;
    }
}
