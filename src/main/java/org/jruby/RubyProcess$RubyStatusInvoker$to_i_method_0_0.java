/*
 * Implements a no-argument Ruby method returning to_i() from a RubyProcess.RubyStatus receiver. It
 * uses the same argument check and jump conversion as the other status invokers.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$RubyStatusInvoker$to_i_method_0_0 extends JavaMethod {
    public RubyProcess$RubyStatusInvoker$to_i_method_0_0(RubyModule methodClass, Visibility visibility) {
        super(methodClass, visibility);
    }
    public IRubyObject call(ThreadContext context, final IRubyObject receiver, final RubyModule clazz, final String name,  final IRubyObject[] args,final Block block) {

        // Any argument triggers the 0-to-0 count check.
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyProcess.RubyStatus)receiver).to_i();
        } catch(JumpException.ReturnJump je) {
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                // A matching ReturnJump's value is cast to IRubyObject and becomes the result of
                // to_i.
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            throw je;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
