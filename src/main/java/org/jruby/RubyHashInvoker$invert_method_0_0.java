/*
 * Bridges a zero-argument call to RubyHash.invert and returns what it produces. args is only
 * inspected for its length and is never passed on.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$invert_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyHashInvoker$invert_method_0_0(org.jruby.RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyHash)self).invert();
        } catch (JumpException.ReturnJump jump) {
            if ( jump.getTarget() == this) return (IRubyObject) jump.getValue();
            // A ReturnJump whose target is another frame is not handled here. Rethrowing it lets
            // it keep unwinding until the frame it names catches it.
            throw jump;
        } catch (JumpException.RedoJump redo) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }
    }
}
