/*
 * Dispatches a zero-argument Ruby call to kill on the receiver, which must be a RubyThread or the
 * cast fails with ClassCastException.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$kill_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$kill_method_0_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            return ((RubyThread)(self)).kill();
        }
        catch(JumpException.ReturnJump e) {
            // A return jump whose target is this method object ends the call with the carried
            // value. One aimed at another method keeps unwinding.
            if (e.getTarget() == this) return (IRubyObject)e.getValue();
            throw e;
        }
        catch(JumpException.RedoJump e) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
