/*
 * Calls RubyIO.sync_set on the receiver with exactly one argument, taken out of the array, and
 * returns its result. A return aimed here yields its value, and a redo raises a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$sync_set_method_1_0 extends JavaMethod  {
    public RubyIOInvoker$sync_set_method_1_0(final RubyModule implementationModule, Visibility visibility) {
        super(implementationModule, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The args[0] access below depends on this check; zero or two arguments go to
        // checkArgumentCount with bounds 1 and 1.
        if (args.length != 1) { Arity.checkArgumentCount(context.getRuntime(), args, 1, 1); };
        RubyIO self = (RubyIO) receiver;
        
        try {
            return self.sync_set(args[0]);
        } catch(JumpException.ReturnJump rj) {
          if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
          throw rj;
        } catch(JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }    
    }
}
