/*
 * Wraps the static RubyThread.critical_set as a runtime method object that takes exactly one
 * argument. call checks the count and forwards the uncast receiver with the one argument.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$critical_set_method_1_0 extends JavaMethod {
    public RubyThreadInvoker$critical_set_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only a count other than 1 reaches Arity.checkArgumentCount, with the range 1 to 1; this
        // check protects the args[0] read below.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return RubyThread.critical_set(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            // A return jump targeting this method object gives the result; one for another frame
            // is rethrown unchanged.
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } 
    }
}
