/*
 * Adapts a one-argument add call on a thread group to RubyThreadGroup.add, forwarding the block.
 * The call checks the argument count, opens a frame with callConfig.pre, runs add on the receiver,
 * and closes the frame with callConfig.post on each exit from the try block but one: a return jump
 * aimed at this method. A redo that escapes the body is turned into a LocalJumpError.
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

public class RubyThreadGroupInvoker$add_method_1_0 extends JavaMethod {
    public RubyThreadGroupInvoker$add_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // With one argument the check is skipped; with two, Arity.checkArgumentCount runs with
        // bounds 1 and 1 before any frame is opened, and args[0] is read only after that.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        JavaMethod method = this;
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, method);
        IRubyObject result;
        try {
            result = ((RubyThreadGroup) self).add(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == method) {
                // a return aimed at this method ends the call without post
                return (IRubyObject) rj.getValue();
            } else {
                callConfig.post(context);
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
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
