/*
 * Adapts Ruby's each_line to RubyIO.each_line, passing the whole argument array and the caller's
 * block. It allows zero or one argument. callConfig.pre runs before the call, and callConfig.post
 * runs on normal completion, before a non-matching return is rethrown, before the redo error is
 * thrown, and before any other Throwable propagates.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$each_line_method_0_1 extends JavaMethod {

    public RubyIOInvoker$each_line_method_0_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Zero or one argument skips the helper; two or more are checked against the range 0 to 1
        // before pre runs.
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // result is typed RubyIO because each_line returns that type; it is held so post can run
        // before it is returned.
        RubyIO result;
        try {
            // args is passed whole, so each_line decides for itself how to treat a missing or
            // present single argument.
            result = ((RubyIO) self).each_line(args, block);
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the jump's value
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }
            // post has to run before the return continues to its target frame.
            callConfig.post(context);
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            // post runs after the error is built and before it is thrown.
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Any other Throwable is rethrown unchanged once post has run.
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
