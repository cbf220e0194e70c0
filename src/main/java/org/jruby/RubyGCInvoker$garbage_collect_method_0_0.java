/*
 * Exposes RubyGC.garbage_collect as a method object that takes no arguments. call checks that none
 * were given, forwards only the receiver and returns the result, and it translates escaping return
 * and redo jumps.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyGCInvoker$garbage_collect_method_0_0 extends JavaMethod {
    public RubyGCInvoker$garbage_collect_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Zero arguments skip the check entirely, while one or more are handed to Arity with both
        // minimum and maximum set to 0.
        if (args.length != 0) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 0); }
        try {
            return RubyGC.garbage_collect(receiver);
        } catch (JumpException.ReturnJump rj) {
            // Only a return whose target is this same object is absorbed here, and any other is
            // passed up.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // Redo has no meaning outside a loop body, so it is reported as a LocalJumpError
            // carrying nil.
            Ruby __runtime = context.getRuntime();
            throw __runtime.newLocalJumpError("redo", __runtime.getNil(), "unexpected redo");
        }
    }

}
