/*
 * Routes a one-argument Ruby call on a module to RubyModule.op_cmp and returns its result
 * unchanged; it calls no callConfig hooks.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$op_cmp_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$op_cmp_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                           IRubyObject[] args, Block block) {
        // A count other than one, such as 2, goes to Arity.checkArgumentCount with bounds 1 and 1
        // before args[0] is read.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyModule) self).op_cmp(args[0]);
        } catch (JumpException.ReturnJump returnJump) {
            // A return whose target is this method object ends here, with its value cast to
            // IRubyObject as the result.
            if (returnJump.getTarget() == this) {
                return (IRubyObject) (returnJump.getValue());
            }
            throw returnJump;
        } catch (JumpException.RedoJump reDo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
