/*
 * Exposes RubyRegexp.initialize_m as a JavaMethod accepting zero to three arguments, passing the
 * whole args array, not single elements, to initialize_m on the receiver cast to RubyRegexp. Jumps
 * escaping that call become a return value or a LocalJumpError, and all throwables propagate
 * unchanged through sneakyThrow.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRegexpInvoker$initialize_m_method_0_3 extends JavaMethod {
    public RubyRegexpInvoker$initialize_m_method_0_3(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                // Only an upper bound is tested because an array length is never negative: 4
                // arguments reach Arity.checkArgumentCount with range 0..3, while 0 through 3 go
                // straight to initialize_m.
                if (args.length > 3) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);
                }
                try {
                    return ((RubyRegexp)receiver).initialize_m(args);
                } catch (JumpException.ReturnJump jrj) {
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
