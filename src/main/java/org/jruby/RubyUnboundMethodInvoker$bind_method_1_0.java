/*
 * Adapts RubyUnboundMethod.bind to the JavaMethod calling convention for a Ruby call with one
 * argument. It checks that exactly one argument came in, opens the call frame through
 * callConfig.pre, delegates, and closes the frame with callConfig.post on both the normal and the
 * error paths. Jumps from the body are translated: a return aimed at this method yields its
 * carried value, a stray redo becomes a LocalJumpError, and anything else propagates unchanged.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyUnboundMethodInvoker$bind_method_1_0 extends JavaMethod {

    public RubyUnboundMethodInvoker$bind_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {
            // The count check runs before pre, so an argument error leaves no frame to close.
            // Arity is consulted only when the count is wrong, for example with two arguments,
            // where the 1..1 bounds make it raise.
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }

            callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

            IRubyObject result;
            try {
                result = ((RubyUnboundMethod)self).bind(args[0], block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                  return (IRubyObject) rj.getValue();
                } else {
                    callConfig.post(context);
                    throw rj;
                }
            }catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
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
