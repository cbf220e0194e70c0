/*
 * Binds RubyModule.initialize to a Ruby call with no arguments but a block, run between
 * callConfig.pre and callConfig.post, with escaping jumps mapped to a result or an error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$initialize_method_0_0 extends JavaMethod {
    public RubyModuleInvoker$initialize_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any argument fails the zero-to-zero range check before pre runs, so nothing needs
        // undoing.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // True by default so exceptions, including rethrown jumps and the redo error, still reach
        // post.
        boolean postCall = true;
        try {
            // Only the block is forwarded, since no arguments are accepted.
            return ((RubyModule)self).initialize(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() != this) throw rj;
            // a return aimed at this method leaves without calling post
            postCall = false;
            return (IRubyObject) rj.getValue();
        } catch (JumpException.RedoJump redo) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        } finally {
            if (postCall) callConfig.post(context);
        }
    }
}// RubyModuleInvoker$initialize_method_0_0
