/*
 * Bridges a Ruby call to RubyIO.puts by casting the receiver and passing the argument array
 * through untouched. No arity limit applies, so an empty array reaches puts as it is.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$puts_method_0_0 extends JavaMethod  {
    public RubyIOInvoker$puts_method_0_0(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyIO self = (RubyIO) receiver;
        
        try {
            return self.puts(args);
        } catch(JumpException.ReturnJump rj) {
          // A return aimed at this method object yields its value as the result; any other return
          // keeps unwinding.
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
