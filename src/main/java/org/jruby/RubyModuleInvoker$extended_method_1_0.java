/*
 * Binds RubyModule.extended to a Ruby call of one argument plus a block, wrapping the body in
 * callConfig.pre and callConfig.post and mapping escaping jumps to a result or an error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$extended_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$extended_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        // Everything pre sets up is undone by post in the finally block below, reached on normal
        // returns and on exceptions.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        boolean postCall = true;
        try {
            return ((RubyModule)self).extended(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() != this) throw rj;
            // a return aimed at this method leaves without calling post
            postCall = false;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            // Raised inside the try, so this LocalJumpError still passes through the finally and
            // post runs.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        } finally {
            if (postCall) callConfig.post(context);
        }
    }
}// RubyModuleInvoker$extended_method_1_0
