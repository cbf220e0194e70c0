/*
 * Calls RubyHash.initialize with the full argument array and the block, inside a frame set up by
 * the method's callConfig. pre runs before the try and post runs in finally, so the pair stays
 * balanced whether initialize returns, jumps or throws.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$initialize_method_0_1 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyHashInvoker$initialize_method_0_1(org.jruby.RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Zero or one argument is allowed, so only lengths above 1 go to the checker. Two
        // arguments, for example, are checked against 0..1.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        org.jruby.runtime.CallConfiguration config = callConfig;
        config.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        try {
            return ((RubyHash)self).initialize(args, block);
        } catch (JumpException.ReturnJump jump) {
            if ( jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump redo) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }
        finally {
            config.post(context);
        }
    }
}
