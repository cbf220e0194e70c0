/*
 * Wraps RubyProcess.euid_set as a Ruby method that takes exactly one argument. The receiver and
 * args[0] are handed to the delegate, and escaping jumps are translated.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcessInvoker$euid_set_method_1_0 extends JavaMethod {

    public RubyProcessInvoker$euid_set_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz,
            String name, IRubyObject[] args, Block block) {
        // Zero or two arguments both fail this test and go to Arity with 1 as both the minimum and
        // the maximum.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyProcess.euid_set(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            // A return absorbed here becomes the method's result, while a return aimed at any
            // other frame keeps unwinding.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo has no target at this level, so it is raised as a LocalJumpError.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
