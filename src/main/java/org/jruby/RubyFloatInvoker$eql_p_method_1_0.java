/*
 * Routes a one-argument call to RubyFloat.eql_p on the receiver. call checks for exactly one
 * argument, delegates, and then turns control-flow jumps into results or errors. A return aimed at
 * this instance gives the value, and a redo gives a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

//
// Invoker for RubyFloat.eql_p(other)
//
public class RubyFloatInvoker$eql_p_method_1_0 extends JavaMethod {
    public RubyFloatInvoker$eql_p_method_1_0(RubyModule module, Visibility visibility) {
        super(module, visibility);
    }

    @Override
    public IRubyObject call(final ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            try {
                return ((RubyFloat)self).eql_p(args[0]);
            } catch (JumpException.ReturnJump returnJump) {
                // A return aimed at this method ends it with the jump's value
                if (returnJump.getTarget() == this) {
                    // The jump value is cast to IRubyObject, since this method's result must be a
                    // Ruby object.
                    return (IRubyObject)returnJump.getValue();
                }
                throw returnJump;
            } catch (JumpException.RedoJump redoJump) {
                Ruby runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
        } catch (Throwable mainError) {
            // call declares no checked exceptions, so every Throwable, including the
            // LocalJumpError built just above, is rethrown through sneakyThrow rather than
            // wrapped.
            throw sneakyThrow(mainError);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw ((T) t);
    }
}
