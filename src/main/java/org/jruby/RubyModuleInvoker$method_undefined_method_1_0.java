/*
 * Routes a one-argument Ruby call on a module to RubyModule.method_undefined and returns its
 * result; it calls no callConfig hooks around the call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$method_undefined_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$method_undefined_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                           IRubyObject[] args, Block block) {
        // Counts other than one, for example an empty array, are checked by
        // Arity.checkArgumentCount with bounds 1 and 1.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyModule) self).method_undefined(args[0]);
        } catch (JumpException.ReturnJump returnJump) {
            if (returnJump.getTarget() == this) {
                return (IRubyObject) (returnJump.getValue());
            }
            // A return targeted at some other method keeps unwinding so the frame it belongs to
            // can catch it.
            throw returnJump;
        } catch (JumpException.RedoJump reDo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
