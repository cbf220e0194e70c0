/*
 * Wraps RubyProcess.getpgrp as a Ruby method that takes no arguments. It forwards only the
 * receiver and translates escaping jump exceptions.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcessInvoker$getpgrp_method_0_0 extends JavaMethod {

    public RubyProcessInvoker$getpgrp_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz,
            String name, IRubyObject[] args, Block block) {
        // Arity is invoked only when arguments were supplied, with 0 as both the minimum and the
        // maximum.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return RubyProcess.getpgrp(receiver);
        } catch (JumpException.ReturnJump rj) {
            // A return for this method returns its carried value, and returns for other targets
            // continue unwinding.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // An escaping redo is turned into a Ruby LocalJumpError.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
