/*
 * Routes a Ruby call on a module to RubyModule.module_function, passing the argument array of any
 * length. A return aimed at this method gives the result, other returns propagate, and a redo
 * becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$module_function_method_0_0 extends JavaMethod {
    public RubyModuleInvoker$module_function_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                           IRubyObject[] args, Block block) {
        // No count check is made here, so an empty array or any number of arguments goes straight
        // to module_function.
        try {
            return ((RubyModule) self).module_function(args);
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
