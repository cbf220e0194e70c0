/*
 * Binds RubyModule.include to a Ruby call that needs at least one argument and hands the whole
 * argument array to include.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$include_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$include_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only an empty array reaches the check; two or more arguments skip it and all reach
        // include.
        if (args.length < 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            // Passing args unsplit lets include see every argument in call order.
            return ((RubyModule)self).include(args);
        } catch (JumpException.ReturnJump rj) {
            // A return aimed at this method yields its value; any other is rethrown.
            if (rj.getTarget() != this) throw rj;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyModuleInvoker$include_method_1_0
