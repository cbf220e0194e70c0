/*
 * Binds RubyModule.include_p to a Ruby call of one argument, returning include_p's answer for that
 * argument on the receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$include_p_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$include_p_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any count but one triggers the range check, which expects exactly one.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            // The receiver must be a RubyModule; the cast throws ClassCastException otherwise.
            return ((RubyModule)self).include_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() != this) throw rj;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            // An unmatched redo is converted into a Ruby LocalJumpError rather than leaking as a
            // Java jump.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyModuleInvoker$include_p_method_1_0
