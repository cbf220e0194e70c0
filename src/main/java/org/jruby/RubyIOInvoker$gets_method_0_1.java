/*
 * Connects Ruby's gets to RubyIO.gets, which accepts zero or one argument. call checks the count,
 * casts the receiver and passes the whole argument array. A return aimed at this method yields its
 * value, other returns are rethrown, and an escaping redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$gets_method_0_1 extends JavaMethod {

    public RubyIOInvoker$gets_method_0_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Zero or one argument skips the helper; two or more are checked against the range 0 to 1.
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }

        try {
            // The array is passed whole, so gets itself handles the empty and single-argument
            // forms.
            return ((RubyIO) self).gets(args);
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the jump's value
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }
            // A return that targets another method is rethrown unchanged.
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            // An escaping redo becomes a LocalJumpError with reason redo.
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
