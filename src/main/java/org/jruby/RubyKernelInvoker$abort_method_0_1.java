/*
 * Adapts a Ruby-level call to the static RubyKernel.abort, passing self and the whole argument
 * array, which holds zero or one element. No callConfig pre or post step wraps the call. A return
 * jump aimed at this method instance becomes the result, other return jumps propagate, and a redo
 * that escapes the call becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$abort_method_0_1 extends JavaMethod {

    public RubyKernelInvoker$abort_method_0_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only counts above one reach the arity check, so the usual zero- or one-argument call
        // skips it.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
    
        try {
          return RubyKernel.abort(self, args);
        } catch (JumpException.ReturnJump rj) {
          if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
    
          throw rj;
        } catch (JumpException.RedoJump rbj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
