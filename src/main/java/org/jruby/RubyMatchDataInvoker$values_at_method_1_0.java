/*
 * Passes the full argument array of MatchData#values_at to RubyMatchData.values_at, so any count
 * of one or more reaches it. A ReturnJump aimed at this invoker yields its value, others
 * propagate, and redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyMatchDataInvoker$values_at_method_1_0 extends JavaMethod {
    public RubyMatchDataInvoker$values_at_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only an empty list reaches Arity, with the range 1 to 1; three indexes, for example,
        // skip this check entirely.
        if (args.length < 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyMatchData) receiver).values_at(args);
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
