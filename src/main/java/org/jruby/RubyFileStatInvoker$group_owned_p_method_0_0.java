/*
 * Exposes RubyFileStat.group_owned_p() as a callable method object. call checks for zero
 * arguments, casts the receiver to RubyFileStat and returns the predicate's result, translating
 * return and redo jumps.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileStatInvoker$group_owned_p_method_0_0 extends JavaMethod {
    public RubyFileStatInvoker$group_owned_p_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    /**
     * Because T becomes RuntimeException at the call, checked exceptions pass out of call as they
     * are.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                // A receiver that is not a RubyFileStat fails the cast, and that exception is
                // rethrown by the outer catch.
                return ((RubyFileStat)self).group_owned_p();
            } catch (JumpException.ReturnJump rj) {
                Throwable t = rj;
                // A return targeting this method object supplies the result; one targeting
                // elsewhere continues up the stack.
                if (((JumpException.FlowControlException) t).getTarget() == this) return (IRubyObject)((JumpException.FlowControlException) t).getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }
}
