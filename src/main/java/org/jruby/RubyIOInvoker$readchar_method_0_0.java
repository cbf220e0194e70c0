/*
 * Calls RubyIO.readchar on the receiver after requiring zero arguments. A return aimed at this
 * method becomes the result, and a stray redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$readchar_method_0_0 extends JavaMethod  {
    public RubyIOInvoker$readchar_method_0_0(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any non-empty argument array, such as one of length 1, fails the test and is passed to
        // checkArgumentCount with bounds 0 and 0.
        if (args.length != 0) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 0); };
        // The cast comes after the count check, so a bad count is dealt with before a wrong
        // receiver type.
        RubyIO self = (RubyIO) receiver;
        
        try {
            return self.readchar();
        } catch(JumpException.ReturnJump rj) {
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
