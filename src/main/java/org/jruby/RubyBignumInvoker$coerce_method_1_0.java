/*
 * Binds RubyBignum.coerce to the JavaMethod calling convention with exactly one argument. call
 * validates the count, casts self to RubyBignum and forwards args[0]. It converts stray return and
 * redo jumps before they leave this frame.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyBignumInvoker$coerce_method_1_0 extends JavaMethod {
    public RubyBignumInvoker$coerce_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        // The arity helper is called only when the count is not exactly one, so a correct call
        // skips it.
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).coerce(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            // The jump is compared by identity with this invoker; a match returns its value, and a
            // mismatch rethrows it.
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // A redo cannot continue past this boundary, so it becomes a LocalJumpError with nil
            // as its value.
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }
}
