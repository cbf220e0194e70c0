/*
 * Exposes RubyHash.keys as a JavaMethod. The implementation class and visibility given at
 * construction are passed unchanged to the superclass.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$keys_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyHashInvoker$keys_method_0_0(org.jruby.RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            // self must be a RubyHash for the cast to succeed. The argument array is not used once
            // the zero-count check has passed.
            return ((RubyHash)self).keys();
        } catch (JumpException.ReturnJump jump) {
            if ( jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump redo) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }
    }
}
