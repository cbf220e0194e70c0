/*
 * Adapts a Ruby call to RubyHash.has_value_p. It requires exactly one argument, casts self to
 * RubyHash, passes that argument through and returns the result unchanged.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$has_value_p_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyHashInvoker$has_value_p_method_1_0(org.jruby.RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The range check runs only when the count is not 1, so the usual call skips it. Two
        // arguments, for example, reach Arity.checkArgumentCount with bounds 1 and 1.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyHash)self).has_value_p(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if ( jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump redo) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }
    }
}
