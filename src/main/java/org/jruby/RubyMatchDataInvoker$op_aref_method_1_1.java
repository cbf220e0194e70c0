/*
 * Dispatches element reference on a MatchData to RubyMatchData.op_aref, passing the whole argument
 * array so the callee sees one or two entries. A ReturnJump aimed at this invoker returns its
 * value, others propagate, and redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyMatchDataInvoker$op_aref_method_1_1 extends JavaMethod {
    public RubyMatchDataInvoker$op_aref_method_1_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Lengths 1 and 2 skip the check; a length of 0 or 3 reaches Arity with the range 1 to 2.
        if (args.length < 1 || args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        try {
            return ((RubyMatchData) receiver).op_aref(args);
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
