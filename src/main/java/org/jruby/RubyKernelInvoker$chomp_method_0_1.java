/*
 * Adapts a Ruby-level call taking zero or one argument to RubyKernel.chomp, forwarding self, the
 * argument array and the block. callConfig.pre runs first and callConfig.post runs in finally
 * unless a return jump aimed at this instance is caught. Other return jumps are rethrown after
 * post, and an escaping redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$chomp_method_0_1 extends JavaMethod {

    public RubyKernelInvoker$chomp_method_0_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
    
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return aimed at this method hands back its value without the post step
        boolean runPost = true;
        try {
          // The array goes through whole rather than as args[0], since an empty array is a valid
          // call and args[0] would then be out of bounds.
          return RubyKernel.chomp(self, args, block);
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
