/*
 * Forwards Ruby calls to RubyArray.last with an optional single argument, passing the args array,
 * and maps return and redo jumps that escape the call to a result or a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyArrayInvoker$last_method_0_1 extends JavaMethod {

    public RubyArrayInvoker$last_method_0_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    /**
     * With two or more arguments the arity check runs against a range of zero to one; otherwise
     * last gets an array of length zero or one.
     */
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

            // pre Java call functionality: handle argument arity
            if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);


            try {
                // invoke real method
                return ((RubyArray) receiver).last(args);
            } catch (JumpException.ReturnJump rj) {
                // The value of a matching return is cast to IRubyObject and returned.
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
