/*
 * Serves both LocalJumpError builtins, exit_value and reason, through one JavaMethod. The
 * methodIndex that the constructor passes to the superclass picks which body runs. call switches
 * on that index. Each body requires zero arguments and calls the receiver's method. A ReturnJump
 * aimed at this invoker becomes the result, other ReturnJumps are rethrown, and a RedoJump becomes
 * a fresh LocalJumpError for "redo".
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
 * A method for the invocation of builtin LocalJumpError.
 */
public class RubyLocalJumpErrorInvoker extends JavaMethod {
    public RubyLocalJumpErrorInvoker(RubyModule implementationClass, Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Index 0 runs exit_value and index 1 runs reason. Any other index, such as 2, leaves the
        // switch and reaches the runtime error below.
        switch (methodIndex) {
            case 0:
                return call0_exit_value(context, receiver, clazz, name, args, block);
            case 1:
                return call1_reason(context, receiver, clazz, name, args, block);
        }
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: LocalJumpError");
    }

    /**
     * Takes no arguments, and receiver must be a RubyLocalJumpError or the cast fails. Unlike the
     * Marshal invokers, no pre/post call setup is done.
     */
    public IRubyObject call0_exit_value(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyLocalJumpError) receiver).exit_value();
        } catch (JumpException.ReturnJump rj) {
            // Because this is the whole invoker, a ReturnJump targeted at it is taken here whether
            // the instance was built for index 0 or 1.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    public IRubyObject call1_reason(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // As with exit_value, a call with any arguments, say one, goes to the arity check, while
        // zero arguments skip it.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyLocalJumpError) receiver).reason();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

}
