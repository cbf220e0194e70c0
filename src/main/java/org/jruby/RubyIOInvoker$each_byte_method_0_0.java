/*
 * Runs Ruby's each_byte by passing the caller's block to RubyIO.each_byte. Unlike the blockless
 * wrappers, call wraps the call in callConfig.pre and callConfig.post. post runs on normal
 * completion, before a non-matching return is rethrown, before the redo error is thrown, and
 * before any other Throwable propagates. The arity check comes before pre, so a wrong count fails
 * before any pre or post pairing begins.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$each_byte_method_0_0 extends JavaMethod {

    public RubyIOInvoker$each_byte_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Any arguments at all are checked against the range 0 to 0; this happens before pre, so
        // that path never needs post.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // result is declared outside the try so post can run after the try and before the value is
        // returned.
        IRubyObject result;
        try {
            result = ((RubyIO) self).each_byte(block);
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the jump's value
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }
            // post is called before the return is rethrown, so the work done by pre is undone on
            // this path as well.
            callConfig.post(context);
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            // The LocalJumpError is built first, then post runs, then the error is thrown.
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            callConfig.post(context);
            throw t;
        }
        // On normal completion post runs once, and then the stored result is returned.
        callConfig.post(context);
        return result;
    }
}
