/*
 * Wraps RubyProcess.euid as a Ruby method that takes no arguments. It passes on only the receiver
 * and translates any jump exception that escapes the delegate.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcessInvoker$euid_method_0_0 extends JavaMethod {

    public RubyProcessInvoker$euid_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz,
            String name, IRubyObject[] args, Block block) {
        // On the usual empty-array path this check is skipped, and any argument sends the array to
        // Arity with range 0 to 0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return RubyProcess.euid(receiver);
        } catch (JumpException.ReturnJump rj) {
            // A return targeted at this method ends the call with the value it carries.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo escaping the delegate is reported as a LocalJumpError with message
            // "unexpected redo".
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
