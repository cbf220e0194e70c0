/*
 * Serves Marshal's dump and load builtins through one JavaMethod, with the methodIndex chosen at
 * construction selecting the body. Each body checks its own argument range and runs
 * callConfig.pre. It then calls into RubyMarshal with the receiver, the whole args array and the
 * block. callConfig.post runs on the way out, by return or by exception, except when a ReturnJump
 * targets this invoker. pre sits outside the try, so an exception from pre itself skips post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A method for the invocation of builtin Marshal.
 */
public class RubyMarshalInvoker extends JavaMethod {
    public RubyMarshalInvoker(RubyModule implementationClass, Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Index 0 is dump and index 1 is load. Any other value falls through to the runtime error.
        switch (methodIndex) {
            case 0:
                return call0_dump(context, receiver, clazz, name, args, block);
            case 1:
                return call1_load(context, receiver, clazz, name, args, block);
        }
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Marshal");
    }

    public IRubyObject call0_dump(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // dump takes 1 to 3 arguments. For example, an empty args array fails the first test and
        // is handed to the arity check.
        if (args.length < 1 || args.length > 3) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);
        }
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyMarshal.dump(receiver, args, block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method leaves without post
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            // Any other ReturnJump belongs to an outer frame, so this frame's post runs before the
            // jump propagates.
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            RuntimeException redo = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            callConfig.post(context);
            throw redo;
        } catch (RuntimeException | Error e) {
            callConfig.post(context);
            throw e;
        }
        callConfig.post(context);
        return result;
    }

    public IRubyObject call1_load(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // load allows only 1 or 2 arguments, so a three-argument call that dump would accept
        // reaches the arity check here.
        if (args.length < 1 || args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyMarshal.load(receiver, args, block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method leaves without post
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            RuntimeException redo = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            callConfig.post(context);
            throw redo;
        } catch (RuntimeException | Error e) {
            // The RedoJump and ReturnJump rethrows from the catches above are not caught here
            // again, so post runs exactly once on each path that reaches it.
            callConfig.post(context);
            throw e;
        }
        callConfig.post(context);
        return result;
    }

}
