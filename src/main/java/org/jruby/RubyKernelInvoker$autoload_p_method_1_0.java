/*
 * Adapts a one-argument Ruby-level call to RubyKernel.autoload_p, passing self and args[0]; the
 * block is not used. No callConfig pre or post step surrounds the call. A return jump aimed at
 * this method instance supplies the result, other return jumps are rethrown, and a redo escaping
 * the call becomes a LocalJumpError built with nil and the message "unexpected redo".
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$autoload_p_method_1_0 extends JavaMethod {

    public RubyKernelInvoker$autoload_p_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Reading args[0] below assumes this check stops any count other than one.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
    
        try {
          return RubyKernel.autoload_p(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
          if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
    
          throw rj;
        } catch (JumpException.RedoJump rbj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
