/*
 * Forwards a one-argument Ruby call to the static RubyInteger.induced_from. It hands over the
 * receiver uncast together with args[0]. No frame is pushed around the call, and jumps are handled
 * as in the other invokers.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIntegerInvoker$induced_from_method_1_0 extends JavaMethod {
    public RubyIntegerInvoker$induced_from_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        // args[0] below depends on this check, which is skipped when exactly one argument was
        // passed.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return RubyInteger.induced_from(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            // A redo cannot resume here, so it becomes a LocalJumpError with reason redo and a nil
            // value.
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
}// RubyIntegerInvoker$induced_from_method_1_0
