/*
 * Forwards the raw argument array to RubyIO.readline once it holds at most one element, so
 * readline itself handles both the empty and the one-argument forms.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$readline_method_0_1 extends JavaMethod  {
    public RubyIOInvoker$readline_method_0_1(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Zero arguments are allowed, so only an excess can fail here; two arguments fail 2 > 1
        // and go to checkArgumentCount with bounds 0 and 1.
        if (args.length > 1) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 1); };
        RubyIO self = (RubyIO) receiver;
        
        try {
            return self.readline(args);
        } catch(JumpException.ReturnJump rj) {
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
