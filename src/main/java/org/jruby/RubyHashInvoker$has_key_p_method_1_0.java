/*
 * Reports whether the receiver hash holds the key in args[0] through RubyHash.has_key_p. It runs
 * without callConfig.pre or post, so only the count check, the direct return and the two jump
 * conversions sit around the call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$has_key_p_method_1_0 extends JavaMethod {
    public RubyHashInvoker$has_key_p_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    // IRubyObject has_key_p(IRubyObject key)
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        int argsLength = args.length;
        // The length is read once into argsLength. Any count but one goes to the check with bounds
        // 1 and 1 before args[0] is used.
        if (argsLength != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyHash)self).has_key_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
