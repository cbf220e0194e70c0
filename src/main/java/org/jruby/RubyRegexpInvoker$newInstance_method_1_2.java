/*
 * Exposes the static RubyRegexp.newInstance as a JavaMethod accepting one to three arguments; call
 * passes the receiver uncast, together with the whole args array, to newInstance and returns what
 * it produces. Jumps escaping newInstance are translated into a return value or a LocalJumpError,
 * and any throwable is rethrown unchanged by sneakyThrow.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRegexpInvoker$newInstance_method_1_2 extends JavaMethod {
    public RubyRegexpInvoker$newInstance_method_1_2(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                // Both bounds are tested: a length of 0 or 4 goes to Arity.checkArgumentCount with
                // range 1..3, while 1, 2 or 3 skip it.
                if (args.length < 1 || args.length > 3) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);
                }
                try {
                    return RubyRegexp.newInstance(receiver, args);
                } catch (JumpException.ReturnJump jrj) {
                    // The target is compared by identity with this method object, so only jumps
                    // addressed to it end here.
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
