/*
 * Dispatches a two-argument Ruby call to op_aset on the receiver cast to RubyThread, passing the
 * first argument then the second, and returns what op_aset returns.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$op_aset_method_2_0 extends JavaMethod {
    public RubyThreadInvoker$op_aset_method_2_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // The check precedes the indexing below, since args[1] would throw
            // ArrayIndexOutOfBoundsException for fewer than two arguments.
            if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
            return ((RubyThread)(self)).op_aset(args[0], args[1]);
        }
        catch(JumpException.ReturnJump e) {
            // Any return jump aimed elsewhere is rethrown unchanged.
            if (e.getTarget() == this) return (IRubyObject)e.getValue();
            throw e;
        }
        catch(JumpException.RedoJump e) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
