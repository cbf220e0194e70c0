/*
 * Dispatches a one-argument Ruby call to op_aref on the receiver cast to RubyThread, returning its
 * value. Returns aimed at this method yield their carried value, and redo becomes a
 * LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$op_aref_method_1_0 extends JavaMethod {
    public RubyThreadInvoker$op_aref_method_1_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // Exactly one argument skips the checker; zero or two are passed to it with bounds one
            // and one for rejection.
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            return ((RubyThread)(self)).op_aref(args[0]);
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
