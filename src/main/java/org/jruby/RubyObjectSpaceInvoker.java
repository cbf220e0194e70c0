/*
 * Routes calls to the five ObjectSpace module methods through one JavaMethod whose methodIndex,
 * fixed at construction, selects the target: 0 define_finalizer, 1 each_object, 2 garbage_collect,
 * 3 id2ref, 4 undefine_finalizer. Each per-method path checks the argument count, calls the
 * matching static method on RubyObjectSpace and maps Ruby jumps the same way as the single-method
 * invokers. The finalizer and each_object paths wrap the call in callConfig.pre and post, while
 * garbage_collect and id2ref call straight through.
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
 * Dispatches the ObjectSpace module methods by method index.
 */
public class RubyObjectSpaceInvoker extends JavaMethod {

    /**
     * methodIndex goes to the superclass and is read later by call; a value outside 0..4 is not
     * rejected here but fails at the first call.
     */
    public RubyObjectSpaceInvoker(RubyModule implClass, Visibility visibility, int methodIndex) {
        super(implClass, visibility, methodIndex);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // For example, an instance built with index 3 sends a call to call3_id2ref, which hands
        // args[0] to RubyObjectSpace.id2ref.
        switch(methodIndex) {
        case 0: return call0_define_finalizer(context, self, clazz, name, args, block);
        case 1: return call1_each_object(context, self, clazz, name, args, block);
        case 2: return call2_garbage_collect(context, self, clazz, name, args, block);
        case 3: return call3_id2ref(context, self, clazz, name, args, block);
        case 4: return call4_undefine_finalizer(context, self, clazz, name, args, block);
        // An index without a case raises a Ruby RuntimeError naming ObjectSpace instead of
        // returning a value.
        default: throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: ObjectSpace");
        }
    }
    /**
     * Handles index 0: one or two arguments and the block, with pre and post kept paired through
     * the finally block.
     */
    public IRubyObject call0_define_finalizer(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if (args.length < 1 || args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }

        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

        try {
            return RubyObjectSpace.define_finalizer(self, args, block);

        } catch (JumpException.ReturnJump throwable) {
            // A ReturnJump targeting this invoker object ends the call with its carried value; one
            // aimed at another target keeps unwinding.
            if (throwable.getTarget() == this) return (IRubyObject) throwable.getValue();
            throw throwable;

        } catch (JumpException.RedoJump throwable) {
            // A redo has no enclosing loop at this level, so it is reported as a LocalJumpError
            // with reason redo and nil as its value.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");

        } finally {
            callConfig.post(context);
        }
    }

    /**
     * Handles index 1: no argument or one, with the block passed through; two arguments trip the
     * count check below.
     */
    public IRubyObject call1_each_object(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }

        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

        try {
            return RubyObjectSpace.each_object(self, args, block);

        } catch (JumpException.ReturnJump throwable) {
            if (throwable.getTarget() == this) return (IRubyObject) throwable.getValue();
            throw throwable;

        } catch (JumpException.RedoJump throwable) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");

        } finally {
            callConfig.post(context);
        }
    }

    /**
     * Handles index 2: takes no arguments and does no callConfig setup, so nothing needs undoing
     * when a jump escapes.
     */
    public IRubyObject call2_garbage_collect(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return RubyObjectSpace.garbage_collect(self);

        } catch (JumpException.ReturnJump throwable) {
            if (throwable.getTarget() == this) return (IRubyObject) throwable.getValue();
            throw throwable;

        } catch (JumpException.RedoJump throwable) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Handles index 3: exactly one argument, counted before args[0] is read.
     */
    public IRubyObject call3_id2ref(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return RubyObjectSpace.id2ref(self, args[0]);

        } catch (JumpException.ReturnJump throwable) {
            if (throwable.getTarget() == this) return (IRubyObject) throwable.getValue();
            throw throwable;

        } catch (JumpException.RedoJump throwable) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Handles index 4: exactly one argument plus the block, with the same pre, call, finally post
     * order as index 0.
     */
    public IRubyObject call4_undefine_finalizer(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

        try {
            return RubyObjectSpace.undefine_finalizer(self, args[0], block);

        } catch (JumpException.ReturnJump throwable) {
            if (throwable.getTarget() == this) return (IRubyObject) throwable.getValue();
            throw throwable;

        } catch (JumpException.RedoJump throwable) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");

        } finally {
            callConfig.post(context);
        }
    }

}
