/*
 * Adapts a zero-argument Ruby-level call to RubyKernel.block_given_p, handing it self and the
 * block the caller passed. The target runs between callConfig.pre and callConfig.post on the
 * current thread context, with pre also seeing this method instance. A targeted return jump
 * becomes the result, other return jumps propagate, and an escaping redo is replaced by a
 * LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$block_given_p_method_0_0 extends JavaMethod {

    public RubyKernelInvoker$block_given_p_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // A call with one or more arguments reaches the arity check with both bounds zero; an
        // empty array skips it.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
    
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return aimed at this method hands back its value without the post step
        boolean runPost = true;
        try {
          return RubyKernel.block_given_p(self, block);
        } catch (JumpException.ReturnJump rj) {
          if (rj.getTarget() == this) {
            runPost = false;
            return (IRubyObject) rj.getValue();
          }
    
          throw rj;
        } catch (JumpException.RedoJump rbj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
          if (runPost) callConfig.post(context);
        }
    }
}
