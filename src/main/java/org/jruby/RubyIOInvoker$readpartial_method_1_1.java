/*
 * Invokes RubyIO.readpartial on the cast receiver with one or two arguments. It returns the result
 * of that call, or, for a return jump targeting this method object, the jump's value.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$readpartial_method_1_1 extends JavaMethod  {
    public RubyIOInvoker$readpartial_method_1_1(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Out-of-range counts such as zero or three go to checkArgumentCount with bounds 1 and 2;
        // valid counts skip that call.
        if (args.length < 1 || args.length > 2) { Arity.checkArgumentCount(context.getRuntime(), args, 1, 2); };
        RubyIO self = (RubyIO) receiver;
        
        try {
            return self.readpartial(args);
        } catch(JumpException.ReturnJump rj) {
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          // A redo that escapes readpartial is not retried here but raised as a LocalJumpError.
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
