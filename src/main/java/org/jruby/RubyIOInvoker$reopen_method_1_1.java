/*
 * Passes one or two arguments to RubyIO.reopen on the receiver, which must be a RubyIO for the
 * cast to succeed; the block is not forwarded.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$reopen_method_1_1 extends JavaMethod  {
    public RubyIOInvoker$reopen_method_1_1(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The inline bounds test lets well-formed calls skip checkArgumentCount; a call with zero
        // arguments fails 0 < 1 and is sent there.
        if (args.length < 1 || args.length > 2) { Arity.checkArgumentCount(context.getRuntime(), args, 1, 2); };
        RubyIO self = (RubyIO) receiver;
        
        try {
            return self.reopen(args);
        } catch(JumpException.ReturnJump rj) {
          // An identity comparison against this method object decides whether the return belongs
          // here.
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
