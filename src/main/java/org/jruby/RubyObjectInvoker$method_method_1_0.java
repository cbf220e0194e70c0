/*
 * Binds a one-argument Ruby-visible method to RubyObject.method, giving it args[0] and returning
 * what it builds. call performs no callConfig pre or post step, so the only work around the call
 * is the arity check and jump handling.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObjectInvoker$method_method_1_0 extends JavaMethod {

    public RubyObjectInvoker$method_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self,
            RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyObject) self).method(args[0]);
        } catch (JumpException.ReturnJump jump) {
            // A return targeted at this exact method object ends the call with the jump's value;
            // the cast assumes that value is an IRubyObject.
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
