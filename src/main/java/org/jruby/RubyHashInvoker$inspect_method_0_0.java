/*
 * Maps a zero-argument Ruby call to RubyHash.inspect on self and returns its result. Return and
 * redo jumps are handled the same way as in the other hash adapters.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$inspect_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyHashInvoker$inspect_method_0_0(org.jruby.RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any argument makes the length nonzero and sends the array to Arity.checkArgumentCount
        // with the range 0..0. An empty array skips the call.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyHash)self).inspect();
        } catch (JumpException.ReturnJump jump) {
            if ( jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump redo) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }
    }
}
