/*
 * Routes a one-argument Ruby call on a module to RubyModule.op_eqq, casting self to RubyModule and
 * forwarding args[0].
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$op_eqq_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$op_eqq_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                           IRubyObject[] args, Block block) {
        // Only an array of exactly one skips the check; an empty one, for example, is sent to
        // Arity.checkArgumentCount with bounds 1 and 1.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyModule) self).op_eqq(args[0]);
        } catch (JumpException.ReturnJump returnJump) {
            if (returnJump.getTarget() == this) {
                return (IRubyObject) (returnJump.getValue());
            }
            // Returns bound to another method are rethrown unchanged so an enclosing frame can
            // take them.
            throw returnJump;
        } catch (JumpException.RedoJump reDo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
