/*
 * Binds Ruby's fcntl to RubyIO.fcntl, which needs exactly two arguments that are passed as
 * separate parameters. call checks the count, casts the receiver and invokes the Java method. A
 * return aimed at this method yields its value, other returns are rethrown, and an escaping redo
 * becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$fcntl_method_2_0 extends JavaMethod {

    public RubyIOInvoker$fcntl_method_2_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // With exactly two arguments the helper is skipped; one or three arguments, for example,
        // are checked against the range 2 to 2.
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }

        try {
            // args[0] and args[1] are only read after the count check, and the receiver must be a
            // RubyIO.
            return ((RubyIO) self).fcntl(args[0], args[1]);
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the jump's value
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }
            // A return that targets another method keeps unwinding unchanged.
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            // An escaping redo is reported as a LocalJumpError with reason redo.
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
