/*
 * Lets RubyFixnum.op_rshift be called through JavaMethod's generic call entry point with one
 * argument. call checks the argument count, casts self to RubyFixnum and returns
 * op_rshift(args[0]). If a ReturnJump targets this method object its value is returned instead,
 * other ReturnJumps continue unwinding, and a redo is reported as a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFixnumInvoker$op_rshift_method_1_0 extends JavaMethod {
    public RubyFixnumInvoker$op_rshift_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        IRubyObject result;
        try {
            // Only args[0] is passed on; the block given to call never reaches op_rshift.
            result = ((RubyFixnum)self).op_rshift(args[0]);
        } catch (JumpException.ReturnJump rj) {
            // only returns aimed at this method are consumed here
            if (rj.getTarget() != this) {
                throw rj;
            }
            // The value is cast to IRubyObject, so the jump is expected to carry a Ruby object.
            result = (IRubyObject)rj.getValue();
        } catch (JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
        return result;
    }
}
