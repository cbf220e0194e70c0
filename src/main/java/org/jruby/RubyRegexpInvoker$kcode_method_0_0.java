/*
 * Exposes RubyRegexp.kcode as a JavaMethod taking no arguments; call returns kcode's result for
 * the receiver cast to RubyRegexp. A ReturnJump whose target is this object supplies the return
 * value, other ReturnJumps continue outward, a RedoJump is reported as a LocalJumpError, and each
 * throwable leaves unchanged through sneakyThrow.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRegexpInvoker$kcode_method_0_0 extends JavaMethod {
    public RubyRegexpInvoker$kcode_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                // The guard keeps the zero-argument path free of calls; only a non-empty array,
                // such as one of length 1, is passed to Arity.checkArgumentCount with range 0..0.
                if (args.length != 0) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                }
                try {
                    return ((RubyRegexp)receiver).kcode();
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
