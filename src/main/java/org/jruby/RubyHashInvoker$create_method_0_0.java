/*
 * Exposes the static RubyHash.create as a callable method object. call sets up the call through
 * callConfig.pre and runs create with the receiver, the arguments and the block. It calls
 * callConfig.post on every way out except a return jump aimed at this method, and turns a stray
 * redo into a local jump error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$create_method_0_0 extends JavaMethod {

    public RubyHashInvoker$create_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // No argument count check comes first, so any number of arguments, including none, reaches
        // create unchanged.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = RubyHash.create(self, args, block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method hands back its value right away, without post
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RaiseException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            callConfig.post(context);
            // Rethrowing a plain Throwable compiles here because the try body throws no checked
            // exceptions.
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
