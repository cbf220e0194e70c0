/*
 * Exposes RubyModule.public_class_method as a callable method object that forwards the entire
 * argument array to it, with no arity test, and returns its result.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$public_class_method_method_0_0 extends JavaMethod {
    public RubyModuleInvoker$public_class_method_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        {
            try {
                return ((RubyModule) receiver).public_class_method(args);
            } catch(JumpException.ReturnJump rj) {
                // only a return aimed at this method ends here; others propagate
                if(rj.getTarget() == this) return (IRubyObject)(rj.getValue());
                throw rj;
            } catch(JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                // Unlike a return, a redo is never let through: whatever its origin, escaping
                // public_class_method it is turned into a local jump error with reason "redo" and
                // a nil value.
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        }
    }
}
