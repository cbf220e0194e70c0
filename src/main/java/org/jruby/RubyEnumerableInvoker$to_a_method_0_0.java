/*
 * Runs RubyEnumerable.to_a on self with no arguments. No block is passed and no callConfig frame
 * is opened, so nothing has to be closed on exit.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyEnumerableInvoker$to_a_method_0_0 extends JavaMethod {
    public RubyEnumerableInvoker$to_a_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass,visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // A call with any argument reaches Arity.checkArgumentCount with the range 0 to 0.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return RubyEnumerable.to_a(self);
        } catch (JumpException.ReturnJump rj) {
            // Only jumps are caught: a return aimed at this method yields its value, a stray redo
            // becomes a LocalJumpError, and other exceptions pass through.
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
