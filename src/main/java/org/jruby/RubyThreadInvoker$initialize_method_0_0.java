/*
 * Wraps RubyThread's initialize, which takes any number of arguments and a block. Unlike the other
 * wrappers it has no arity check; callConfig.pre sets up call state before the call, and
 * callConfig.post undoes it before the result is returned and before each rethrow. Both callConfig
 * and arity are inherited members, since this class does not declare them.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyThreadInvoker$initialize_method_0_0 extends JavaMethod {
    public RubyThreadInvoker$initialize_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // pre gets this method object, the implementation class, arity, name, args and block; the
        // matching post calls below keep the context balanced.
        callConfig.pre(context, receiver, this.getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            // The whole args array and the block pass through unchanged, and RubyThread.initialize
            // sees them as given.
            result = ((RubyThread)receiver).initialize(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            RuntimeException error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            // post runs after the LocalJumpError is built and before it is thrown.
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Any other Throwable gets the same post cleanup and is rethrown unchanged.
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
