/*
 * Exposes the static RubyIO.foreach to Ruby, passing the receiver, the argument array and the
 * block without a cast. callConfig.pre runs before the call, and callConfig.post runs on normal
 * completion, before a non-matching return is rethrown, before the redo error is thrown, and
 * before any other Throwable propagates. The count check runs before pre.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIOInvoker$foreach_method_1_0 extends JavaMethod {

    public RubyIOInvoker$foreach_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only a call with no arguments goes to the helper, which is given the range 1 to 1;
        // arrays with one or more entries are passed straight to foreach.
        if (args.length < 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            // foreach is static, so self is passed as a plain object and is not cast to RubyIO
            // here.
            result = RubyIO.foreach(self, args, block);
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the jump's value
            if (jump.getTarget() == this) {
                return (IRubyObject) jump.getValue();
            }
            // post runs before the return is rethrown toward its target.
            callConfig.post(context);
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            // The redo error is built first, then post runs, then the error is thrown.
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Any other Throwable is rethrown unchanged once post has run.
            callConfig.post(context);
            throw t;
        }
        // On normal completion post runs exactly once, before the result is returned.
        callConfig.post(context);
        return result;
    }
}
