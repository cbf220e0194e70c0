/*
 * Adapts a Ruby-level call with an optional single argument to RubyKernel.chomp_bang, forwarding
 * self, the whole argument array of length 0 or 1, and the block. The target runs between
 * callConfig.pre and callConfig.post. A return jump targeted at this method instance is unwrapped
 * into the result, foreign return jumps are rethrown, and an escaping redo is turned into a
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

public class RubyKernelInvoker$chomp_bang_method_0_1 extends JavaMethod {

    public RubyKernelInvoker$chomp_bang_method_0_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Zero or one argument skips the check entirely; two or more are handed to the arity check
        // with the range 0 to 1.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
    
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return aimed at this method hands back its value without the post step
        boolean runPost = true;
        try {
          return RubyKernel.chomp_bang(self, args, block);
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
