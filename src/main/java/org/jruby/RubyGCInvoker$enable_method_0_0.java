/*
 * Exposes RubyGC.enable as a method object that takes no arguments and returns what RubyGC.enable
 * gives for the receiver. The name, class, arguments and block are accepted but not passed on.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyGCInvoker$enable_method_0_0 extends JavaMethod {
    public RubyGCInvoker$enable_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 0); }
        try {
            return RubyGC.enable(receiver);
        } catch (JumpException.ReturnJump rj) {
            // A return jump whose target is this object ends the call with the jump's value, and
            // one aimed elsewhere is rethrown for an outer frame.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo that escapes RubyGC.enable has nothing here to restart, so it becomes a
            // LocalJumpError with reason redo and a nil value.
            Ruby __runtime = context.getRuntime();
            throw __runtime.newLocalJumpError("redo", __runtime.getNil(), "unexpected redo");
        }
    }

}
