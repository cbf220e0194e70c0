/*
 * Serves seven built-in Ruby Method operations from one JavaMethod class, with methodIndex picking
 * the handler in call. Each handler casts self to RubyMethod and forwards to it. The arity,
 * inspect, op_equal and rbClone handlers only check the argument count and translate jumps. The
 * call, to_proc and unbind handlers also bracket the work with callConfig.pre and callConfig.post.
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
 * Invokes the built-in methods of Method, chosen by the method index.
 */
public class RubyMethodInvoker extends JavaMethod {

    public RubyMethodInvoker(RubyModule implementationClass, Visibility visibility, int index) {
        super(implementationClass, visibility, index);
    }

    /**
     * Reads methodIndex once and hands the unchanged arguments to the matching handler. For
     * example, index 3 routes to call3_op_equal, which then requires exactly one argument.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        int index = methodIndex;

        // Each case returns, so there is no fall-through. Renumbering a case changes which Method
        // operation an existing index reaches.
        switch (index) {
            case 0:
            return call0_arity(context, self, clazz, name, args, block);
            case 1:
            return call1_call(context, self, clazz, name, args, block);
            case 2:
            return call2_inspect(context, self, clazz, name, args, block);
            case 3:
            return call3_op_equal(context, self, clazz, name, args, block);
            case 4:
            return call4_rbClone(context, self, clazz, name, args, block);
            case 5:
            return call5_to_proc(context, self, clazz, name, args, block);
            case 6:
            return call6_unbind(context, self, clazz, name, args, block);
        
        }
        // This is reached only when methodIndex is outside 0 to 6, for example 7 or -1, and it is
        // reported as a Ruby RuntimeError naming the Method class.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Method");
    }

    /**
     * Requires zero arguments and returns the receiver's arity(). No frame is pushed, so the
     * catches need no cleanup.
     */
    public IRubyObject call0_arity(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        try {
            Ruby runtime = context.getRuntime();
            if (args.length != 0) {
                Arity.checkArgumentCount(runtime, args, 0, 0);
            }
        
            return ((RubyMethod) self).arity();
        } catch (JumpException.ReturnJump rj) {
            // Only a return jump aimed at this invoker instance is absorbed here. A jump for an
            // enclosing method is rethrown so it keeps unwinding.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            // A redo that escapes the call has nothing here to restart, so it is reported to Ruby
            // code as a LocalJumpError with a nil value.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Invokes the receiver with args and block, doing no count check here, inside a frame from
     * callConfig.pre. The normal path and each rethrowing path close that frame with
     * callConfig.post.
     */
    public IRubyObject call1_call(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyMethod) self).call(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            // post is called in each catch because an exception thrown from one catch clause is
            // not caught by the sibling Throwable clause.
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            callConfig.post(context);
            throw t;
        }
        // Normal completion closes the frame only after the result is captured, so the returned
        // value was produced inside the frame.
        callConfig.post(context);
        return result;
    }

    /**
     * Requires zero arguments and returns the receiver's inspect(), with the same jump handling as
     * call0_arity and no frame.
     */
    public IRubyObject call2_inspect(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        try {
            Ruby runtime = context.getRuntime();
            if (args.length != 0) {
                Arity.checkArgumentCount(runtime, args, 0, 0);
            }
        
            return ((RubyMethod) self).inspect();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Requires exactly one argument and compares the receiver with it through op_equal.
     */
    public IRubyObject call3_op_equal(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        try {
            Ruby runtime = context.getRuntime();
            // The check precedes args[0], so an empty or longer array is handed to Arity before
            // any element is read.
            if (args.length != 1) {
                Arity.checkArgumentCount(runtime, args, 1, 1);
            }
        
            return ((RubyMethod) self).op_equal(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Requires zero arguments and returns the receiver's rbClone(), without opening a frame.
     */
    public IRubyObject call4_rbClone(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        try {
            Ruby runtime = context.getRuntime();
            if (args.length != 0) {
                Arity.checkArgumentCount(runtime, args, 0, 0);
            }
        
            return ((RubyMethod) self).rbClone();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Converts the receiver to a proc with the caller's block inside a pre/post frame, after first
     * requiring zero arguments.
     */
    public IRubyObject call5_to_proc(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        // Validating before callConfig.pre means an argument error is raised with no frame open,
        // so no post is needed on that path.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyMethod) self).to_proc(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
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
     * Unbinds the receiver with the caller's block, following the same check-then-frame sequence
     * as call5_to_proc.
     */
    public IRubyObject call6_unbind(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyMethod) self).unbind(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Any other throwable, including errors from unbind itself, still closes the frame
            // before propagating unchanged.
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
