/*
 * Binds RubyModule.included_modules to a Ruby call without arguments, returning what
 * included_modules gives for the receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$included_modules_method_0_0 extends JavaMethod {
    public RubyModuleInvoker$included_modules_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Arguments are refused; the zero-to-zero range check handles any non-empty array.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            // self is cast directly, so this wrapper must only be bound where the receiver is a
            // RubyModule.
            return ((RubyModule)self).included_modules();
        } catch (JumpException.ReturnJump rj) {
            // Returns meant for other frames are rethrown; a matching one ends the call with its
            // value.
            if (rj.getTarget() != this) throw rj;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyModuleInvoker$included_modules_method_0_0
