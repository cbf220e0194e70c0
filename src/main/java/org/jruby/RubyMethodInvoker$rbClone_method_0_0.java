/*
 * Returns the receiver's rbClone() result through a zero-argument JavaMethod with no call frame.
 * The argument check, the return-jump test and the redo-to-LocalJumpError translation follow the
 * same pattern as the other frameless Method handlers.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyMethodInvoker$rbClone_method_0_0 extends JavaMethod {

    public RubyMethodInvoker$rbClone_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        try {
            Ruby runtime = context.getRuntime();
            if (args.length != 0) {
                Arity.checkArgumentCount(runtime, args, 0, 0);
            }
        
            // The cast assumes self is a RubyMethod; any other receiver type fails here with a
            // ClassCastException rather than a Ruby error.
            return ((RubyMethod) self).rbClone();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
