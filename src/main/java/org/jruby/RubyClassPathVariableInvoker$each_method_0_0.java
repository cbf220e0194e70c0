/*
 * Adapts a zero-argument Ruby call onto each of a RubyClassPathVariable receiver, handing over the
 * caller's block. Unlike its siblings, it wraps the call in callConfig pre and post, so setup
 * comes before the call and teardown follows it, whichever way the call exits.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClassPathVariableInvoker$each_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyClassPathVariableInvoker$each_method_0_0(org.jruby.RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 0)Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        Ruby runtime = context.getRuntime();
        // This runs outside the try, so post is only reached once pre has completed.
        callConfig.pre(context, receiver, getImplementationClass(), this.arity, name, args, block, null, this);
        try {
            try {
                return ((RubyClassPathVariable)receiver).each(block);
            } catch (JumpException.ReturnJump _jump) {
                if(_jump.getTarget() == this) {
                    return (IRubyObject)_jump.getValue();
                } else {
                    throw _jump;
                }
            } catch (JumpException.RedoJump _jump) {
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
        } finally {
            // Sitting in finally means a raised error or a rethrown jump still undoes what pre set
            // up.
            callConfig.post(context);
        }
    }

}
