/*
 * Binds RubyModule.constants to a Ruby call with no arguments, returning what constants yields for
 * the receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$constants_method_0_0 extends JavaMethod {
    public RubyModuleInvoker$constants_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any argument at all fails the zero-to-zero range check.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            // self must be a RubyModule; any other receiver makes the cast throw
            // ClassCastException.
            return ((RubyModule)self).constants();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() != this) throw rj;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            // A redo with nothing to restart surfaces as a Ruby LocalJumpError instead of a raw
            // Java jump.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyModuleInvoker$constants_method_0_0
