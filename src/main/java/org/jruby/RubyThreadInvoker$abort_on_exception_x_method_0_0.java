/*
 * Wraps the static RubyThread.abort_on_exception_x as a runtime method object that takes no
 * arguments. It forwards the uncast receiver and converts jumps that escape the call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$abort_on_exception_x_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$abort_on_exception_x_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only a nonempty args array triggers Arity.checkArgumentCount with the range 0 to 0.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyThread.abort_on_exception_x(receiver);
        } catch (JumpException.ReturnJump rj) {
            // A return jump whose target is this method object supplies the result; other targets
            // are rethrown.
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            // A stray redo becomes a LocalJumpError with reason redo, a nil value and the message
            // "unexpected redo".
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } 
    }
}
