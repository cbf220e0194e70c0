/*
 * Routes a zero-argument Ruby call on a module to RubyModule.name and returns its result; self
 * must be a RubyModule for the cast to succeed.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$name_method_0_0 extends JavaMethod {
    public RubyModuleInvoker$name_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                           IRubyObject[] args, Block block) {
        // Any argument at all, such as a single one, sends the array to Arity.checkArgumentCount
        // with bounds 0 and 0; the args are never passed to name.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyModule) self).name();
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
