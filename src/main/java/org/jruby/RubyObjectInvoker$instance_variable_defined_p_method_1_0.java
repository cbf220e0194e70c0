/*
 * Dispatches a one-argument call to RubyObject.instance_variable_defined_p on self, which must be
 * a RubyObject for the cast to succeed. The result comes straight from that method unless a
 * ReturnJump aimed at this instance carries a value out instead.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectInvoker$instance_variable_defined_p_method_1_0 extends JavaMethod {

    public RubyObjectInvoker$instance_variable_defined_p_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self,
            RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyObject) self).instance_variable_defined_p(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }

            // Returns aimed at another method keep unwinding past this frame, so the method they
            // belong to can catch them.
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
