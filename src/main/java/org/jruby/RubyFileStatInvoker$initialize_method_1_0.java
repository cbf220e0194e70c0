/*
 * Exposes RubyFileStat.initialize(arg, block) as a callable method object. call requires exactly
 * one argument, casts the receiver to RubyFileStat, and forwards args[0] together with the
 * caller's block.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileStatInvoker$initialize_method_1_0 extends JavaMethod {
    public RubyFileStatInvoker$initialize_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    /**
     * The generic cast makes checked throwables look unchecked, so call rethrows them unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            // Only a length other than 1 reaches Arity, which checks against minimum 1 and maximum
            // 1.
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                // Unlike initialize_copy, this forwards the block it was given.
                return ((RubyFileStat)self).initialize(args[0],block);
            } catch (JumpException.ReturnJump rj) {
                Throwable t = rj;
                // A return aimed at this method object finishes the call with its value; any other
                // return is rethrown.
                if (((JumpException.FlowControlException) t).getTarget() == this) return (IRubyObject)((JumpException.FlowControlException) t).getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }
}
