/*
 * Dispatches a zero-argument Ruby call to the static RubyThread.pass, handing over the receiver
 * uncast and ignoring the block.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$pass_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$pass_method_0_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // An empty args array skips the checker entirely. Any other length goes through it
            // with zero as both bounds.
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            return RubyThread.pass(self);
        }
        catch(JumpException.ReturnJump e) {
            if (e.getTarget() == this) return (IRubyObject)e.getValue();
            throw e;
        }
        catch(JumpException.RedoJump e) {
            // A redo that escapes pass is reported as a LocalJumpError naming redo, with nil as
            // the carried value.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
