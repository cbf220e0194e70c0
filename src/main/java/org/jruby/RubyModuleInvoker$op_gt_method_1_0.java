/*
 * Routes a one-argument Ruby call on a module to RubyModule.op_gt; self is cast to RubyModule, so
 * another receiver type throws ClassCastException.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$op_gt_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$op_gt_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                           IRubyObject[] args, Block block) {
        // A count other than one, for example zero, is handed to Arity.checkArgumentCount with
        // bounds 1 and 1.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyModule) self).op_gt(args[0]);
        } catch (JumpException.ReturnJump returnJump) {
            if (returnJump.getTarget() == this) {
                return (IRubyObject) (returnJump.getValue());
            }
            throw returnJump;
        } catch (JumpException.RedoJump reDo) {
            // A redo escaping op_gt is turned into a LocalJumpError carrying the runtime's nil,
            // since nothing here restarts the call.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
