/*
 * Forwards one argument, unchanged, to RubyObject.instance_variable_get on the receiver and
 * returns its result. The block and the clazz and name parameters are unused in this call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectInvoker$instance_variable_get_method_1_0 extends JavaMethod {

    public RubyObjectInvoker$instance_variable_get_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self,
            RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyObject) self).instance_variable_get(args[0]);
        } catch (JumpException.ReturnJump jump) {
            // This is an identity comparison: only a jump whose target is this very method object
            // is absorbed here, and the value it carries becomes the result.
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
