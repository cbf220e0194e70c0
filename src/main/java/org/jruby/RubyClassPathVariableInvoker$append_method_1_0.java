/*
 * Adapts a Ruby call that has exactly one argument onto append of a RubyClassPathVariable
 * receiver, passing that argument through and returning its result. A return jump aimed at this
 * method object becomes that result, and a redo jump becomes a local jump error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClassPathVariableInvoker$append_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyClassPathVariableInvoker$append_method_1_0(org.jruby.RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The count helper only runs on a mismatch, so a correct one-argument call skips it
        // entirely.
        if(args.length != 1)Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        Ruby runtime = context.getRuntime();
        try {
            return ((RubyClassPathVariable)receiver).append(args[0]);
        } catch (JumpException.ReturnJump _jump) {
            if(_jump.getTarget() == this) {
                return (IRubyObject)_jump.getValue();
            } else {
                throw _jump;
            }
        } catch (JumpException.RedoJump _jump) {
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

}
