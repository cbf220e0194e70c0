/*
 * Routes Ruby calls to RubyArray.initialize_copy with the single source object, and converts
 * return and redo jumps that escape the call into a result or a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyArrayInvoker$initialize_copy_method_1_0 extends JavaMethod {

    public RubyArrayInvoker$initialize_copy_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    /**
     * The receiver is cast to RubyArray, so a receiver of any other type ends in a
     * ClassCastException before the copy begins.
     */
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

            // pre Java call functionality: handle argument arity
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);


            try {
                // invoke real method
                return ((RubyArray) receiver).initialize_copy(args[0]);
            } catch (JumpException.ReturnJump rj) {
                // Comparing identity with this decides whether the return was meant for this
                // method.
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
