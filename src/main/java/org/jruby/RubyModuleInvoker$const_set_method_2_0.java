/*
 * Binds RubyModule.const_set to a Ruby call that takes exactly two arguments and passes them on in
 * order, mapping jumps that escape the body to a result or an error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$const_set_method_2_0 extends JavaMethod {
    public RubyModuleInvoker$const_set_method_2_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Arity.checkArgumentCount runs only when the count is not two, so a correct call pays one
        // comparison.
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return ((RubyModule)self).const_set(args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            // A return aimed at another frame keeps unwinding; one whose target is this method
            // becomes its result.
            if (rj.getTarget() != this) throw rj;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyModuleInvoker$const_set_method_2_0
