/*
 * Binds RubyModule.extend_object to a Ruby call of exactly one argument, the object handed to
 * extend_object, with escaping jumps mapped to a result or an error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$extend_object_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$extend_object_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The range check is skipped on the usual single-argument path.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyModule)self).extend_object(args[0]);
        } catch (JumpException.ReturnJump rj) {
            // Jumps targeting other frames are rethrown untouched; a return meant for this method
            // ends it with the carried value.
            if (rj.getTarget() != this) throw rj;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyModuleInvoker$extend_object_method_1_0
