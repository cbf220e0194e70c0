/*
 * Binds Ruby's thread start call to RubyThread.start, passing the receiver, arguments and block
 * unchanged, with no argument-count check of its own. The call method brackets the work between
 * callConfig.pre and callConfig.post, so the setup made for this invocation is torn down on normal
 * return and on the rethrown paths.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$start_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$start_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context,IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // pre runs before the try so that each post below pairs with it.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        RubyThread thread;
        try {
            thread = RubyThread.start(receiver, args, block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method hands back its value directly
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            callConfig.post(context);
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        } catch (Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return thread;
    }
}
