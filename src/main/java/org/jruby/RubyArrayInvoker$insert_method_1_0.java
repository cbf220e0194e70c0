/*
 * Hands Ruby calls to RubyArray.insert along with the full argument array, and turns return and
 * redo jumps that escape the call into a result or a Ruby error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyArrayInvoker$insert_method_1_0 extends JavaMethod {

    public RubyArrayInvoker$insert_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    /**
     * Only zero arguments triggers the arity check; one or more arguments go straight to insert,
     * which receives them all.
     */
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

            // pre Java call functionality: handle argument arity
            if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);


            try {
                // invoke real method
                return ((RubyArray) receiver).insert(args);
            } catch (JumpException.ReturnJump rj) {
                // A return aimed at this method yields its value; any other is rethrown outward.
                if (rj.getTarget() == this) {
                    return (IRubyObject) rj.getValue();
                } else {
                    throw rj;
                }
            } catch (JumpException.RedoJump rj) {
                throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            }
    }
}
