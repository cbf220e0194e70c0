/*
 * Runs RubyIO.rewind on the receiver, accepting no arguments. Jump exceptions from it become
 * either a result or a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$rewind_method_0_0 extends JavaMethod  {
    public RubyIOInvoker$rewind_method_0_0(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any argument at all, even a single one, sends the array to checkArgumentCount with both
        // bounds zero.
        if (args.length != 0) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 0); };
        RubyIO self = (RubyIO) receiver;
        
        try {
            return self.rewind();
        } catch(JumpException.ReturnJump rj) {
          // Returns aimed elsewhere are rethrown so they reach the frame they target.
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          // The LocalJumpError carries reason redo, nil as its exit value and the text unexpected
          // redo.
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
