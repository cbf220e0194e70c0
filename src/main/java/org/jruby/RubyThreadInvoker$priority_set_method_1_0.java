/*
 * Dispatches a one-argument Ruby call to priority_set on the receiver cast to RubyThread, passing
 * the single argument and returning whatever priority_set returns.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$priority_set_method_1_0 extends JavaMethod {
    public RubyThreadInvoker$priority_set_method_1_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // The check runs before args[0] is read, so an empty call is handed to the checker
            // instead of failing on the index.
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            return ((RubyThread)(self)).priority_set(args[0]);
        }
        catch(JumpException.ReturnJump e) {
            if (e.getTarget() == this) return (IRubyObject)e.getValue();
            throw e;
        }
        catch(JumpException.RedoJump e) {
            // A redo escaping the setter becomes a LocalJumpError built by the runtime.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
