/*
 * Binds a one-argument Ruby-visible method to RubyObject.instance_of_p on the receiver. call
 * validates the count, casts self to RubyObject, and turns a return targeted at this method into
 * its value while rethrowing other returns; no callConfig pre or post step runs here.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectInvoker$instance_of_p_method_1_0 extends JavaMethod {

    public RubyObjectInvoker$instance_of_p_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self,
            RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        // The count check runs before args[0] is read, so zero or two arguments reach
        // Arity.checkArgumentCount first.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyObject) self).instance_of_p(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
