/*
 * Wraps RubyProcess.getpgid as a Ruby method that takes exactly one argument. It forwards the
 * receiver and that argument and converts jump exceptions that escape the delegate.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcessInvoker$getpgid_method_1_0 extends JavaMethod {

    public RubyProcessInvoker$getpgid_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz,
            String name, IRubyObject[] args, Block block) {
        // A wrong count, such as zero arguments, reaches Arity with bounds 1 and 1 before args[0]
        // is read.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyProcess.getpgid(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            // Only a return whose target is this method object is consumed, and its value becomes
            // the result.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo is raised as a LocalJumpError carrying nil and "unexpected redo".
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
