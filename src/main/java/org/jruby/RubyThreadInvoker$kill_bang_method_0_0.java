/*
 * Dispatches a Ruby call on a thread object to RubyThread.kill_bang after insisting on zero
 * arguments. It also maps jumps that escape the call: a return aimed at this method yields its
 * value, and a stray redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$kill_bang_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$kill_bang_method_0_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // The length test skips the checker in the usual empty case. Any other count is handed
            // to it for rejection.
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            return ((RubyThread)(self)).kill_bang();
        }
        catch(JumpException.ReturnJump e) {
            if (e.getTarget() == this) return (IRubyObject)e.getValue();
            throw e;
        }
        catch(JumpException.RedoJump e) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
