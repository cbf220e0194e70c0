/*
 * Binds RubyModule.instance_method to a one-argument Ruby call, returning what instance_method
 * gives for that argument on the receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$instance_method_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$instance_method_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The one-comparison test keeps the range helper off the usual path; it expects exactly
        // one argument.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyModule)self).instance_method(args[0]);
        } catch (JumpException.ReturnJump rj) {
            // A return for another frame is rethrown; one aimed at this method supplies the
            // result.
            if (rj.getTarget() != this) throw rj;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            // A stray redo becomes a LocalJumpError so Ruby code sees an ordinary error.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyModuleInvoker$instance_method_method_1_0
