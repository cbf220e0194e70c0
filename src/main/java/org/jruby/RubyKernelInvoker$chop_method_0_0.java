/*
 * Adapts a zero-argument Ruby-level call to RubyKernel.chop, forwarding self and the block.
 * callConfig.pre runs before the target and callConfig.post in finally afterwards, except when a
 * return jump aimed at this method instance is caught and its value returned. Return jumps with
 * another target propagate, and an escaping redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$chop_method_0_0 extends JavaMethod {

    public RubyKernelInvoker$chop_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
    
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return aimed at this method hands back its value without the post step
        boolean runPost = true;
        try {
          return RubyKernel.chop(self, block);
        } catch (JumpException.ReturnJump rj) {
          if (rj.getTarget() == this) {
            runPost = false;
            return (IRubyObject) rj.getValue();
          }
    
          throw rj;
        } catch (JumpException.RedoJump rbj) {
          Ruby runtime = context.getRuntime();
          // The LocalJumpError comes from the runtime of the current thread context and is thrown
          // in place of the caught redo, which itself is not rethrown.
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
          if (runPost) callConfig.post(context);
        }
    }
}
