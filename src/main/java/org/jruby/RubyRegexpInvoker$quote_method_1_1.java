/*
 * Exposes the static RubyRegexp.quote as a JavaMethod accepting one or two arguments; call passes
 * the uncast receiver and the full args array to quote and returns its result. Jumps leaving quote
 * are translated into a return value or a LocalJumpError, and every throwable is rethrown
 * unchanged by sneakyThrow.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRegexpInvoker$quote_method_1_1 extends JavaMethod {
    public RubyRegexpInvoker$quote_method_1_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                // Both limits are checked: a length of 0 or 3 goes to Arity.checkArgumentCount
                // with range 1..2, while 1 or 2 skip the call.
                if (args.length < 1 || args.length > 2) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
                }
                try {
                    return RubyRegexp.quote(receiver, args);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    // The error names "redo" as its reason, with the runtime's nil as its value.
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
