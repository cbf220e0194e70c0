/*
 * Dispatches a zero-argument Ruby call to the static RubyThread.main with the receiver as its only
 * argument; the block is ignored.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$main_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$main_method_0_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // Zero arguments skip the checker. For a count such as two, it is called with bounds
            // zero and zero and rejects the call.
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            return RubyThread.main(self);
        }
        catch(JumpException.ReturnJump e) {
            // The comparison is by identity, so only a return whose target is this very method
            // object is absorbed here.
            if (e.getTarget() == this) return (IRubyObject)e.getValue();
            throw e;
        }
        catch(JumpException.RedoJump e) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
