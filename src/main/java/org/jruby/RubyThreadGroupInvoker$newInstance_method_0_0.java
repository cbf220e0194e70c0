/*
 * Connects a zero-argument creation call to the static RubyThreadGroup.newInstance, which receives
 * self as is rather than a cast thread group. Arity is validated and a frame is opened with
 * callConfig.pre. callConfig.post then closes the frame on normal completion and on each exception
 * path from the try block, except a return jump whose target is this method.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadGroupInvoker$newInstance_method_0_0 extends JavaMethod {
    public RubyThreadGroupInvoker$newInstance_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        JavaMethod method = this;
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, method);
        IRubyObject result;
        try {
            // No cast is made here, because newInstance is static and takes self as a plain
            // IRubyObject.
            result = RubyThreadGroup.newInstance(self, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == method) {
                // a return aimed at this method ends the call without post
                return (IRubyObject) rj.getValue();
            } else {
                callConfig.post(context);
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            // The runtime is fetched only on this path, since only the redo case needs it to build
            // an error.
            Ruby runtime = context.getRuntime();
            RaiseException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
