/*
 * Sends a two-argument call on a hash to RubyHash.op_aset, passing args[0] and then args[1] in
 * that order, and returns its result.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$op_aset_method_2_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyHashInvoker$op_aset_method_2_0(org.jruby.RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Exactly two arguments are required. A call with three, for instance, has length 3, which
        // differs from 2, so the array is checked against 2..2.
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);

        try {
            return ((RubyHash)self).op_aset(args[0], args[1]);
        } catch (JumpException.ReturnJump jump) {
            if ( jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump redo) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }
    }
}
