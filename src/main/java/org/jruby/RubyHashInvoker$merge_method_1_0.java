/*
 * Forwards a one-argument call and its block to RubyHash.merge. The call is wrapped in the
 * callConfig pre/post pair after checking that exactly one argument arrived.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$merge_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyHashInvoker$merge_method_1_0(org.jruby.RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        // The configuration is read once into a local, so pre and post are called on the same
        // object.
        org.jruby.runtime.CallConfiguration config = callConfig;
        config.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        try {
            return ((RubyHash)self).merge(args[0], block);
        } catch (JumpException.ReturnJump jump) {
            if ( jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump redo) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }
        finally {
            // In the redo path the LocalJumpError is already built in the catch block before post
            // runs and tears the frame down.
            config.post(context);
        }
    }
}
