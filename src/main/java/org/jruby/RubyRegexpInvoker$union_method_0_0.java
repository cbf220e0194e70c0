/*
 * Exposes the static RubyRegexp.union as a JavaMethod with no arity check, so any number of
 * arguments, zero included, reaches union along with the uncast receiver. A ReturnJump aimed at
 * this object yields its value, a RedoJump becomes a LocalJumpError, and every throwable is
 * rethrown unchanged via sneakyThrow.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRegexpInvoker$union_method_0_0 extends JavaMethod {
    public RubyRegexpInvoker$union_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                try {
                    return RubyRegexp.union(receiver, args);
                } catch (JumpException.ReturnJump jrj) {
                    // Identity test: a ReturnJump for any other target is rethrown and keeps
                    // unwinding.
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    // A redo escaping union surfaces as a LocalJumpError with reason "redo" and
                    // nil as its value.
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
