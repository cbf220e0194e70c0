/*
 * Answers whether the receiver hash is empty through RubyHash.empty_p. No callConfig.pre or post
 * runs, so the call only checks the count, returns the result directly, and converts return and
 * redo jumps.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$empty_p_method_0_0 extends JavaMethod {

    public RubyHashInvoker$empty_p_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Arguments are sent to the check with bounds 0 and 0. Other throwables from empty_p pass
        // up without being caught.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyHash)self).empty_p();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
