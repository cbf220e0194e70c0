/*
 * Forwards a Ruby call and its block to RubyKernel.untrace_var, with the inherited callConfig's
 * pre before the body and post after it. Post is skipped only when a return jump targets this
 * method, and a stray redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$untrace_var_method_1_1 extends JavaMethod {

    public RubyKernelInvoker$untrace_var_method_1_1(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }

public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
            // One or two arguments skip the check, while an empty array or three arguments reach
            // it with bounds one to two.
            if (args.length < 1 || args.length > 2){
              Arity.checkArgumentCount(context.getRuntime(),args,1,2);
            }callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
          IRubyObject result;
          try {
            result = RubyKernel.untrace_var(self, args, block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method leaves without post
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
          // Exceptions other than the two jump types get post and are rethrown unchanged.
          callConfig.post(context);
          throw t;
        }
          callConfig.post(context);
          return result;}


}
