/*
 * Wraps the static RubyThread.critical as a runtime method object that takes no arguments. The
 * receiver is forwarded without a cast, and escaping return and redo jumps are converted.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$critical_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$critical_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Arity.checkArgumentCount, with the range 0 to 0, runs only when some argument was
        // passed.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyThread.critical(receiver);
        } catch (JumpException.ReturnJump rj) {
            // A return jump addressed to this object returns its value; otherwise it keeps
            // unwinding.
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } 
    }
}
