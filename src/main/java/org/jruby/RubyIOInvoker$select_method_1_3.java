/*
 * Hands one to four arguments, along with the uncast receiver, to the static RubyIO.select and
 * returns its result. A return jump matched to this method object supplies the result instead, and
 * a redo is reported as a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$select_method_1_3 extends JavaMethod  {
    public RubyIOInvoker$select_method_1_3(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Four arguments pass because 4 > 4 is false; five fail and go to checkArgumentCount with
        // bounds 1 and 4.
        if (args.length < 1 || args.length > 4) { Arity.checkArgumentCount(context.getRuntime(), args, 1, 4); };
        
        try {
            // This static form takes the receiver uncast, so no RubyIO receiver is needed. The block is
            // not forwarded.
            return RubyIO.select(receiver, args);
        } catch(JumpException.ReturnJump rj) {
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
