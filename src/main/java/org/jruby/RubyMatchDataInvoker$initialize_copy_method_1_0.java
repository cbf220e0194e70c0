/*
 * Passes the one argument of initialize_copy to RubyMatchData.initialize_copy on the receiver,
 * after checking that exactly one argument arrived. A ReturnJump aimed at this invoker returns its
 * value, one aimed elsewhere is rethrown, and redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyMatchDataInvoker$initialize_copy_method_1_0 extends JavaMethod {
    public RubyMatchDataInvoker$initialize_copy_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            // The receiver is cast without a check, so a receiver that is not a RubyMatchData
            // throws ClassCastException rather than a Ruby error.
            return ((RubyMatchData) receiver).initialize_copy(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
}
