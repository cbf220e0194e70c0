/*
 * Forwards a call to RubyHash.indices with the whole argument array. No count check is made, so
 * any number of arguments, including none, is passed straight on.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$indices_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyHashInvoker$indices_method_0_0(org.jruby.RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            return ((RubyHash)self).indices(args);
        } catch (JumpException.ReturnJump jump) {
            if ( jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump redo) {
            // A redo that escapes the hash method becomes a LocalJumpError built from the runtime,
            // with nil as its value and the message unexpected redo.
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }
    }
}
