/*
 * Adapts RubyUnboundMethod.to_proc to JavaMethod for a call with no arguments, passing along only
 * the caller's block. The arity check comes first, then callConfig.pre opens a frame that
 * callConfig.post closes after a normal return or before an exception is rethrown. A ReturnJump
 * targeting this method returns its value, and a RedoJump is reported as a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyUnboundMethodInvoker$to_proc_method_0_0 extends JavaMethod {

    public RubyUnboundMethodInvoker$to_proc_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {
            if (args.length != 0) {
                Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            }

            // pre runs only after the count check has passed. Each exception path of the inner try
            // then calls post once before leaving, matching this pre.
            callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

            IRubyObject result;
            try {
                result = ((RubyUnboundMethod)self).to_proc(block);
            } catch (JumpException.ReturnJump rj) {
                // The comparison is by identity, so only a return whose target is this very method
                // object stops here. Returns aimed elsewhere are rethrown after post.
                if (rj.getTarget() == this) {
                  return (IRubyObject) rj.getValue();
                } else {
                    callConfig.post(context);
                    throw rj;
                }
            }catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                // A redo has no loop to restart once it reaches this boundary, so Ruby code sees a
                // LocalJumpError with reason redo and a nil exit value.
                Throwable error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
                callConfig.post(context);
                throw error;
            } catch (Throwable e) {
                callConfig.post(context);
                throw e;
            }
            callConfig.post(context);
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T { throw (T)t; }
}
