/*
 * Routes Ruby calls to RubyArray.nitems with no arguments, returning its result and converting
 * escaping return and redo jumps into a result or a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyArrayInvoker$nitems_method_0_0 extends JavaMethod {

    public RubyArrayInvoker$nitems_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    /**
     * The receiver is cast to RubyArray; clazz, name and block are not used by this bridge.
     */
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

            // pre Java call functionality: handle argument arity
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);


            try {
                // invoke real method
                return ((RubyArray) receiver).nitems();
            } catch (JumpException.ReturnJump rj) {
                // Only a return whose target is this very method object is absorbed here; one
                // aimed at another frame passes through.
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
