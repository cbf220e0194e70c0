/*
 * Binds RubyModule.included to a one-argument Ruby call, run directly without callConfig setup,
 * and maps escaping jumps to a result or an error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$included_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$included_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Skipped for exactly one argument; zero or several go to the range check.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyModule)self).included(args[0]);
        } catch (JumpException.ReturnJump rj) {
            // A ReturnJump for another frame continues unwinding; one for this method returns its
            // value.
            if (rj.getTarget() != this) throw rj;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            // redo cannot restart anything here, so it turns into a LocalJumpError.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyModuleInvoker$included_method_1_0
