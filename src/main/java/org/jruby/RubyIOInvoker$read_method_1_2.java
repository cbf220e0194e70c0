/*
 * Routes a Ruby call to the static RubyIO.read after limiting the argument count to between one
 * and three. A return jump targeted at this method object ends the call with its value, and a
 * stray redo surfaces as a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$read_method_1_2 extends JavaMethod  {
    public RubyIOInvoker$read_method_1_2(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The range test runs inline, so checkArgumentCount is only reached on a bad count; for
        // example, four arguments fail 4 > 3 and go to it.
        if (args.length < 1 || args.length > 3) { Arity.checkArgumentCount(context.getRuntime(), args, 1, 3); };
        
        try {
            // This static form gets the receiver uncast and also gets the block, so the receiver need
            // not be a RubyIO.
            return RubyIO.read(receiver, args, block);
        } catch(JumpException.ReturnJump rj) {
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
