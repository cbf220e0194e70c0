/*
 * Bridges a Ruby call to RubyModule.attr_writer, forwarding the full argument array and returning
 * the callee's result. A return aimed at this method ends it with its value, other returns are
 * rethrown, and a redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Invoker for RubyModule#attr_writer. **/
public class RubyModuleInvoker$attr_writer_method_0_0 extends JavaMethod {
    public RubyModuleInvoker$attr_writer_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
            
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            return ((RubyModule)self).attr_writer(args);
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the returned value
            if (jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            // The error is built from the label redo, the runtime's nil and the message unexpected
            // redo, and is thrown in place of the jump.
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
