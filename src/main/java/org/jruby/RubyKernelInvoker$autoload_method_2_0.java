/*
 * Adapts a two-argument Ruby-level call to RubyKernel.autoload, passing self with args[0] and
 * args[1]; the block goes only to callConfig.pre. The target runs between callConfig.pre and
 * callConfig.post on the thread context. A return jump targeted at this method instance yields its
 * value, other return jumps are rethrown unchanged, and a redo that escapes the target becomes a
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

public class RubyKernelInvoker$autoload_method_2_0 extends JavaMethod {

    public RubyKernelInvoker$autoload_method_2_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Reading args[0] and args[1] below assumes this check stops any count other than two.
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
    
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return aimed at this method hands back its value without the post step
        boolean runPost = true;
        try {
          return RubyKernel.autoload(self, args[0], args[1]);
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
          // Because this sits in finally, post also runs when the target throws or a foreign
          // return jump is rethrown; only the targeted return skips it.
          if (runPost) callConfig.post(context);
        }
    }
}
