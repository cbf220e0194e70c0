/*
 * Implements a one-argument Ruby method that passes its single argument to the op_equal method of
 * a RubyProcess.RubyStatus receiver and returns the result.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$RubyStatusInvoker$op_equal_method_1_0 extends JavaMethod {
    public RubyProcess$RubyStatusInvoker$op_equal_method_1_0(RubyModule methodClass, Visibility visibility) {
        super(methodClass, visibility);
    }
    public IRubyObject call(ThreadContext context, final IRubyObject receiver, final RubyModule clazz, final String name,  final IRubyObject[] args,final Block block) {

        // With zero or two arguments the check runs with bounds 1 and 1; with exactly one it is
        // skipped.
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            // args[0] is the only argument read, which the count check above guarantees exists
            // before this runs.
            return ((RubyProcess.RubyStatus)receiver).op_equal(args[0]);
        } catch(JumpException.ReturnJump je) {
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            throw je;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
