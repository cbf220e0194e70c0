/*
 * Exposes RubySymbol.to_sym as a zero-argument method: call checks arity, casts the receiver to
 * RubySymbol and returns the result of to_sym, converting jumps raised inside it.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubySymbolInvoker$to_sym_method_0_0 extends JavaMethod {
    public RubySymbolInvoker$to_sym_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            // Any exception other than ReturnJump and RedoJump passes through this method uncaught
            // to the caller, including a ClassCastException from this cast when the receiver is
            // not a RubySymbol.
            return ((RubySymbol)receiver).to_sym();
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
