/*
 * Exposes RubySymbol.op_eqq as a method taking exactly one argument: call compares the receiver,
 * cast to RubySymbol, with args[0] and returns the result of op_eqq.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubySymbolInvoker$op_eqq_method_1_0 extends JavaMethod {
    public RubySymbolInvoker$op_eqq_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // A call with two arguments has length 2, so it goes to Arity.checkArgumentCount with the
        // range 1..1, while length 1 skips the check and passes args[0] on.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubySymbol)receiver).op_eqq(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

}
