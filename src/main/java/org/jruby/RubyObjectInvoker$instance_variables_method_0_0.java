/*
 * Exposes RubyObject.instance_variables as a method taking no arguments and returns its result for
 * the receiver. A supplied argument is sent to the arity check and never forwarded, and only
 * return and redo jumps are intercepted around the call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectInvoker$instance_variables_method_0_0 extends JavaMethod {

    public RubyObjectInvoker$instance_variables_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self,
            RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyObject) self).instance_variables();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            // A redo unwinding to this point is converted into a LocalJumpError built with reason
            // redo, a nil exit value and the message unexpected redo.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
