/*
 * Adapts RubyUnboundMethod.call to JavaMethod by forwarding the whole argument array and the block
 * between callConfig.pre and callConfig.post. Returns aimed at this method end the call with their
 * carried value. A redo that escapes is turned into a LocalJumpError, and other exceptions pass
 * through after post has closed the frame.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyUnboundMethodInvoker$call_method_0_0 extends JavaMethod {

    public RubyUnboundMethodInvoker$call_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {

            // No argument count is checked before the frame opens, so every array length,
            // including zero, reaches call.
            callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

            IRubyObject result;
            try {
                result = ((RubyUnboundMethod)self).call(args, block);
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
