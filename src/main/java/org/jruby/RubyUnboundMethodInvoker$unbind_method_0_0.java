/*
 * Adapts RubyUnboundMethod.unbind to JavaMethod for a call with no arguments, forwarding the
 * caller's block. After the count check, callConfig.pre opens a frame and callConfig.post closes
 * it once on the normal path and on each exception path. Returns aimed at this method yield their
 * value, and a redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyUnboundMethodInvoker$unbind_method_0_0 extends JavaMethod {

    public RubyUnboundMethodInvoker$unbind_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {
            // For example, one argument fails this test and Arity raises with bounds 0..0 before
            // any frame exists.
            if (args.length != 0) {
                Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            }

            callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

            IRubyObject result;
            try {
                result = ((RubyUnboundMethod)self).unbind(block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                  return (IRubyObject) rj.getValue();
                } else {
                    // The jump belongs to an outer method, so it keeps unwinding, but only after
                    // this frame is popped.
                    callConfig.post(context);
                    throw rj;
                }
            }catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                Throwable error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
                callConfig.post(context);
                throw error;
            } catch (Throwable e) {
                // Errors from unbind are rethrown unchanged once post has run, and the outer catch
                // passes them on.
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
