/*
 * Wraps the instance RubyIO.readlines for callers passing zero or one argument, forwarding the
 * array whole and ignoring the block.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$readlines_method_0_1 extends JavaMethod  {
    public RubyIOInvoker$readlines_method_0_1(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // With no lower bound to break, the test checks only the upper limit; for example, three
        // arguments reach checkArgumentCount with bounds 0 and 1.
        if (args.length > 1) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 1); };
        RubyIO self = (RubyIO) receiver;
        
        try {
            return self.readlines(args);
        } catch(JumpException.ReturnJump rj) {
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          // A return meant for another frame is rethrown unchanged so that the method it targets
          // can complete.
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
