/*
 * Binds RubyModule.define_method to a Ruby call of one or two arguments plus a block, running the
 * body between callConfig.pre and callConfig.post and passing the arguments on as one array.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModuleInvoker$define_method_method_1_1 extends JavaMethod {
    public RubyModuleInvoker$define_method_method_1_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Zero or more than two arguments go to the range check; one or two pass straight through.
        if (args.length < 1 || args.length > 2 ) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        // pre is given the receiver, arity, name, arguments and block before the body; the finally
        // block pairs it with post.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // Starts true so that normal returns and thrown exceptions, including rethrown jumps,
        // still reach post.
        boolean postCall = true;
        try {
            return ((RubyModule)self).define_method(args, block);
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
}// RubyModuleInvoker$define_method_method_1_1
