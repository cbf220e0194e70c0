/*
 * Wraps RubyProcess.gid_set as a Ruby method that takes exactly one argument. It forwards the
 * receiver and args[0] and converts jump exceptions that escape the delegate.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcessInvoker$gid_set_method_1_0 extends JavaMethod {

    public RubyProcessInvoker$gid_set_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz,
            String name, IRubyObject[] args, Block block) {
        // Any count other than one reaches Arity with 1 as both bounds, ahead of the args[0]
        // access.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyProcess.gid_set(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            // A return targeted at this method object becomes the result, while others keep
            // propagating.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // An escaping redo is raised as a LocalJumpError with a nil value.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
