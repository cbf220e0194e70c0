/*
 * Exposes RubyGC.start as a method object taking no arguments. It forwards only the receiver,
 * returns the result, and handles return and redo jumps that escape the call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyGCInvoker$start_method_0_0 extends JavaMethod {
    public RubyGCInvoker$start_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only a nonempty argument array triggers the Arity check, which is given the range 0 to
        // 0.
        if (args.length != 0) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 0); }
        try {
            return RubyGC.start(receiver);
        } catch (JumpException.ReturnJump rj) {
            // A return aimed at this object yields its value as the result, and one aimed at
            // another target is rethrown.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // An escaping redo is turned into a LocalJumpError with reason redo and a nil value.
            Ruby __runtime = context.getRuntime();
            throw __runtime.newLocalJumpError("redo", __runtime.getNil(), "unexpected redo");
        }
    }

}
