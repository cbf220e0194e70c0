/*
 * Routes a two-argument call to RubyObject.instance_variable_set, passing args[0] and args[1] in
 * that order, and returns whatever that method yields. Control follows the same steps as the
 * single-argument bindings: count check, direct call, then jump handling.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectInvoker$instance_variable_set_method_2_0 extends JavaMethod {

    public RubyObjectInvoker$instance_variable_set_method_2_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self,
            RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        // Exactly two arguments skip the check; one or three go to Arity.checkArgumentCount with
        // bounds 2 and 2 before either index is read.
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }

        try {
            return ((RubyObject) self).instance_variable_set(args[0], args[1]);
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
