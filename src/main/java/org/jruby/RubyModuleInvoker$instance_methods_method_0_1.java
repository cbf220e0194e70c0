/*
 * Routes a Ruby call on a module to RubyModule.instance_methods, passing the argument array
 * through whole. The receiver is cast to RubyModule, so any other self type throws
 * ClassCastException. A return jump aimed at this method object becomes the result, other return
 * jumps propagate, and a redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$instance_methods_method_0_1 extends JavaMethod {
    public RubyModuleInvoker$instance_methods_method_0_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                           IRubyObject[] args, Block block) {
        // Zero or one argument skips the check; only a longer array, such as length 2, reaches
        // Arity.checkArgumentCount with bounds 0 and 1.
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        try {
            return ((RubyModule) self).instance_methods(args);
        } catch (JumpException.ReturnJump returnJump) {
            if (returnJump.getTarget() == this) {
                return (IRubyObject) (returnJump.getValue());
            }
            throw returnJump;
        } catch (JumpException.RedoJump reDo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
