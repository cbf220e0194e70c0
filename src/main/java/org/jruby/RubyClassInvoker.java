/*
 * Serves six RubyClass methods from one JavaMethod class, choosing among them by the methodIndex
 * given to the constructor. call switches on that index and delegates to a numbered method, which
 * checks the argument count, casts the receiver to RubyClass and invokes the matching method. Only
 * initialize and newInstance are wrapped in callConfig.pre and post. Each numbered method yields
 * the value of a ReturnJump targeted at this invoker, rethrows other ReturnJumps, and turns a
 * RedoJump into a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClassInvoker extends JavaMethod {
    /**
     * methodIndex is handed to JavaMethod, which keeps it for the switch in call; it selects which
     * RubyClass method this instance dispatches to.
     */
    public RubyClassInvoker(RubyModule implClass, Visibility visibility, int methodIndex) {
        super(implClass, visibility, methodIndex);
    }
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        // Index mapping: 0 allocate, 1 inherited, 2 initialize, 3 initialize_copy, 4 newInstance,
        // 5 superclass; for example, an instance built with index 3 routes to
        // call3_initialize_copy.
        switch (methodIndex) {
        case 0:
            return call0_allocate(context, receiver, clazz, name, args, block);
        case 1:
            return call1_inherited(context, receiver, clazz, name, args, block);
        case 2:
            return call2_initialize(context, receiver, clazz, name, args, block);
        case 3:
            return call3_initialize_copy(context, receiver, clazz, name, args, block);
        case 4:
            return call4_newInstance(context, receiver, clazz, name, args, block);
        case 5:
            return call5_superclass(context, receiver, clazz, name, args, block);
        }
        // Reached only when methodIndex lies outside 0 to 5, such as 6 or -1, and reported as a
        // RuntimeError naming Class.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Class");
    }
    /**
     * Zero-argument path: an array of any other length goes to the Arity check with range 0 to 0,
     * then allocate is called without callConfig.pre or post.
     */
    public IRubyObject call0_allocate(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        org.jruby.runtime.builtin.IRubyObject tmp;
        try {
            tmp = ((RubyClass)receiver).allocate();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                tmp = (IRubyObject)rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
        return tmp;
    }
    /**
     * Requires exactly one argument; zero or two arguments go to the Arity check with range 1 to 1
     * before args[0] is forwarded to inherited.
     */
    public IRubyObject call1_inherited(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        org.jruby.runtime.builtin.IRubyObject tmp;
        try {
            tmp = ((RubyClass)receiver).inherited(
                args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                tmp = (IRubyObject)rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
        return tmp;
    }
    /**
     * Accepts zero or one argument, so only a length above one triggers the Arity check; the whole
     * array and the block then go to initialize between callConfig.pre and callConfig.post.
     */
    public IRubyObject call2_initialize(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        org.jruby.runtime.builtin.IRubyObject tmp;
        // Set only on the matched-return path; normal completion, rethrown jumps and every other
        // exception leave it false, so they still reach post.
        boolean returned = false;
        try {
            tmp = ((RubyClass)receiver).initialize(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                // a return aimed at this method skips the post call
                returned = true;
                return (IRubyObject)rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            if (!returned) {
                callConfig.post(context);
            }
        }
        return tmp;
    }
    /**
     * Same shape as call1_inherited: exactly one argument, checked against 1 to 1, with args[0]
     * forwarded to initialize_copy and no callConfig.pre or post.
     */
    public IRubyObject call3_initialize_copy(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        org.jruby.runtime.builtin.IRubyObject tmp;
        try {
            tmp = ((RubyClass)receiver).initialize_copy(
                args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                tmp = (IRubyObject)rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
        return tmp;
    }
    /**
     * Unlike call2_initialize, no arity check runs here, so any argument count, empty included,
     * reaches newInstance inside the pre and post bracket.
     */
    public IRubyObject call4_newInstance(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        org.jruby.runtime.builtin.IRubyObject tmp;
        boolean returned = false;
        try {
            tmp = ((RubyClass)receiver).newInstance(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                // a return aimed at this method skips the post call
                returned = true;
                return (IRubyObject)rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            if (!returned) {
                callConfig.post(context);
            }
        }
        return tmp;
    }
    /**
     * Zero-argument path like call0_allocate, returning whatever superclass produces for the
     * receiver.
     */
    public IRubyObject call5_superclass(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        org.jruby.runtime.builtin.IRubyObject tmp;
        try {
            tmp = ((RubyClass)receiver).superclass();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                tmp = (IRubyObject)rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            // A redo has no loop to restart inside this adapter, so it is reported as a
            // LocalJumpError, passing the runtime's nil.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
        return tmp;
    }
}
