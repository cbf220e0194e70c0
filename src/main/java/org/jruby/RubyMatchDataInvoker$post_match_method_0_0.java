/*
 * Runs RubyMatchData.post_match for a zero-argument call and returns its result. A nonzero count
 * goes to Arity; a ReturnJump targeted at this invoker yields its carried value, any other is
 * rethrown unchanged, and a redo is turned into a LocalJumpError with a nil value.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyMatchDataInvoker$post_match_method_0_0 extends JavaMethod {
    public RubyMatchDataInvoker$post_match_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            // The block argument is not forwarded, so a block given to post_match has no effect
            // here.
            return ((RubyMatchData) receiver).post_match();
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
