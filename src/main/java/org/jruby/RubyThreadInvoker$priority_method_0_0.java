/*
 * Dispatches a zero-argument Ruby call to priority on the receiver, which is cast to RubyThread,
 * so a receiver of another class fails with ClassCastException.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$priority_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$priority_method_0_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // The bounds are zero and zero, and the checker is reached only when arguments were
            // supplied.
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            return ((RubyThread)(self)).priority();
        }
        catch(JumpException.ReturnJump e) {
            // A return jump is absorbed only when its target is this method object, and its value
            // becomes the result.
            if (e.getTarget() == this) return (IRubyObject)e.getValue();
            throw e;
        }
        catch(JumpException.RedoJump e) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
