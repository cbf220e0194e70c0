/*
 * Dispatches a Ruby call to the instance RubyIO.read, passing every argument without a count
 * check. The block is dropped, and a receiver that is not a RubyIO fails at the cast.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$read_method_0_0 extends JavaMethod  {
    public RubyIOInvoker$read_method_0_0(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyIO self = (RubyIO) receiver;
        
        try {
            return self.read(args);
        } catch(JumpException.ReturnJump rj) {
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          // An escaping redo becomes a LocalJumpError with reason redo, a nil exit value and the
          // message unexpected redo.
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
