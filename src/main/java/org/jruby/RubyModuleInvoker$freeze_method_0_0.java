/*
 * Binds RubyModule.freeze to a zero-argument Ruby call and returns whatever freeze returns for the
 * receiver.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$freeze_method_0_0 extends JavaMethod {
    public RubyModuleInvoker$freeze_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Arguments are not allowed; one or more fail the zero-to-zero check.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            // The receiver is cast without a check, so a non-module self throws
            // ClassCastException.
            return ((RubyModule)self).freeze();
        } catch (JumpException.ReturnJump rj) {
            // A ReturnJump carries its target frame; only one addressed to this method is absorbed
            // here.
            if (rj.getTarget() != this) throw rj;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}// RubyModuleInvoker$freeze_method_0_0
