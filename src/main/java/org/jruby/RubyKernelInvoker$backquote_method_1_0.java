/*
 * Adapts a one-argument Ruby-level call to RubyKernel.backquote, handing it self and args[0] while
 * ignoring the block. The call is not wrapped in callConfig pre and post steps. A return jump
 * whose target is this very method instance is unwrapped into the result; any other return jump
 * continues outward.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$backquote_method_1_0 extends JavaMethod {

    public RubyKernelInvoker$backquote_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Reading args[0] below assumes this check stops any count other than one.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
    
        try {
          return RubyKernel.backquote(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
          if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
    
          throw rj;
        } catch (JumpException.RedoJump rbj) {
          // A redo reaching this point is not passed on as a jump; it is replaced by a
          // LocalJumpError carrying nil and the message "unexpected redo".
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
