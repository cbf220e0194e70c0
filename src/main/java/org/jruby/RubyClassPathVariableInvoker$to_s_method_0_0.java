/*
 * Adapts a zero-argument Ruby call onto to_s of a RubyClassPathVariable receiver, returning its
 * result.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClassPathVariableInvoker$to_s_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyClassPathVariableInvoker$to_s_method_0_0(org.jruby.RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 0)Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        // The runtime is fetched before the try because the redo handler below needs it to build
        // its error.
        Ruby runtime = context.getRuntime();
        try {
            return ((RubyClassPathVariable)receiver).to_s();
        } catch (JumpException.ReturnJump _jump) {
            if(_jump.getTarget() == this) {
                // The jump's value is cast to IRubyObject, since it serves as this call's result.
                return (IRubyObject)_jump.getValue();
            } else {
                // A return that targets some other method object keeps unwinding toward that
                // frame.
                throw _jump;
            }
        } catch (JumpException.RedoJump _jump) {
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

}
