/*
 * Routes a Ruby close_write call with no arguments to RubyIO.close_write on the receiver. call
 * validates the argument count and then maps the two jump exceptions that escape the Java method:
 * a return aimed at this method becomes its value, other returns are rethrown, and a redo becomes
 * an error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$close_write_method_0_0 extends JavaMethod {

    public RubyIOInvoker$close_write_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only a nonzero count reaches Arity.checkArgumentCount, which is given the range 0 to 0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            // The receiver is cast to RubyIO, so any other object type ends in ClassCastException.
            return ((RubyIO) self).close_write();
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the jump's value
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }
            // Returns aimed elsewhere are rethrown so outer frames can catch them.
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            // A stray redo is reported as a LocalJumpError with reason redo and the message
            // "unexpected redo".
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
