/*
 * Sends a Ruby call with one or two arguments to the static RubyIO.readlines, which also receives
 * the block. A return matching this method gives the result, and a redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$readlines_method_1_1 extends JavaMethod  {
    public RubyIOInvoker$readlines_method_1_1(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Both bounds are tested inline; zero arguments fail the lower test and three fail the
        // upper, and each case hands off to checkArgumentCount.
        if (args.length < 1 || args.length > 2) { Arity.checkArgumentCount(context.getRuntime(), args, 1, 2); };
        
        try {
            // This static form receives the receiver uncast along with the block, so no RubyIO receiver
            // is required.
            return RubyIO.readlines(receiver, args, block);
        } catch(JumpException.ReturnJump rj) {
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
