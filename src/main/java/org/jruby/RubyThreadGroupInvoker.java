/*
 * Dispatches five thread group operations through one JavaMethod subclass chosen by an index,
 * instead of one class per operation. call switches on methodIndex: 0 add, 1 enclose, 2
 * enclosed_p, 3 list, 4 newInstance, each handled by a callN_ method with the same shape as a
 * standalone invoker. Every callN_ method checks the argument count, opens a frame with
 * callConfig.pre, and invokes RubyThreadGroup. It then closes the frame with callConfig.post on
 * every exit from the try block except a return jump aimed at this invoker.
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

public class RubyThreadGroupInvoker extends JavaMethod {
    /**
     * The index goes to JavaMethod, and call later switches on methodIndex; with 3 held there,
     * every call runs call3_list.
     */
    public RubyThreadGroupInvoker(RubyModule implClass, Visibility visibility, int index) {
        super(implClass, visibility, index);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
        case 0:
            return call0_add(context, self, clazz, name, args, block);
        case 1:
            return call1_enclose(context, self, clazz, name, args, block);
        case 2:
            return call2_enclosed_p(context, self, clazz, name, args, block);
        case 3:
            return call3_list(context, self, clazz, name, args, block);
        case 4:
            return call4_newInstance(context, self, clazz, name, args, block);
        }
        // Only indexes 0 through 4 are handled; any other value, such as 5 or -1, falls through
        // the switch and raises a Ruby RuntimeError naming ThreadGroup.
        throw context.getRuntime().newRuntimeError(
                "Error: fell off switched invoker for class: ThreadGroup");
    }

    /**
     * Needs exactly one argument, the thread to add; args[0] is read only after the count check
     * with bounds 1 and 1 has run.
     */
    public IRubyObject call0_add(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        JavaMethod method = this;
        // The frame is opened before the try, so a failure inside pre itself reaches no handler
        // here and post is not called.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, method);
        IRubyObject result;
        try {
            result = ((RubyThreadGroup) self).add(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == method) {
                // a return aimed at this method ends the call without post
                return (IRubyObject) rj.getValue();
            } else {
                // A return meant for an outer frame closes this frame first, keeping pre and post
                // paired, and then continues unwinding.
                callConfig.post(context);
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // redo cannot restart this call, so it is reported as a LocalJumpError with reason
            // redo and a nil value, thrown after the frame closes.
            RaiseException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // All other throwables, Ruby exceptions included, pass through unchanged once the
            // frame is closed.
            callConfig.post(context);
            throw t;
        }
        // Reached only when add returned normally, so post runs exactly once on this path.
        callConfig.post(context);
        return result;
    }

    /**
     * Takes no arguments: a length of 0 skips the check, while a length of 2 sends args to
     * Arity.checkArgumentCount with bounds 0 and 0.
     */
    public IRubyObject call1_enclose(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        JavaMethod method = this;
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, method);
        IRubyObject result;
        try {
            // self must be a RubyThreadGroup; any other receiver makes the cast throw
            // ClassCastException, which the Throwable handler rethrows after post.
            result = ((RubyThreadGroup) self).enclose(block);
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

    /**
     * Same frame handling as call1_enclose; the result is whatever object enclosed_p returns,
     * passed back unchanged.
     */
    public IRubyObject call2_enclosed_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        JavaMethod method = this;
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, method);
        IRubyObject result;
        try {
            result = ((RubyThreadGroup) self).enclosed_p(block);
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

    /**
     * Same zero-argument path as call1_enclose, ending in RubyThreadGroup.list with the caller's
     * block forwarded.
     */
    public IRubyObject call3_list(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        JavaMethod method = this;
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, method);
        IRubyObject result;
        try {
            result = ((RubyThreadGroup) self).list(block);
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

    /**
     * Unlike the other four, this calls the static newInstance and passes self uncast, so no
     * ClassCastException can arise at this step.
     */
    public IRubyObject call4_newInstance(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        JavaMethod method = this;
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, method);
        IRubyObject result;
        try {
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
            // The runtime is looked up only here, where the redo case needs it to build the
            // LocalJumpError.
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
