/*
 * Adapts a zero-argument call to RubyHash.rb_clear and returns whatever that method returns. Any
 * argument is first sent to the arity checker.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$rb_clear_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyHashInvoker$rb_clear_method_0_0(org.jruby.RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyHash)self).rb_clear();
        } catch (JumpException.ReturnJump jump) {
            if ( jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump redo) {
            // Reaching here means a redo escaped rb_clear. It is reported as a LocalJumpError of
            // kind redo with nil as its value, rather than propagated as a RedoJump.
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }
    }
}
