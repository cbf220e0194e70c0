/*
 * Sets a hash's default value from the single argument through RubyHash.default_value_set. Unlike
 * the bracketed invokers, call makes no callConfig.pre or post calls, so only return and redo
 * jumps are handled and every other throwable passes through untouched.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$default_value_set_method_1_0 extends JavaMethod {

    public RubyHashInvoker$default_value_set_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any count other than one goes to the check with bounds 1 and 1 before args[0] is read.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
        	return ((RubyHash)self).default_value_set(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
