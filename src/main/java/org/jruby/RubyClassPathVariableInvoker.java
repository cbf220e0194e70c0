/*
 * Dispatches five Ruby methods of RubyClassPathVariable from one method object, chosen by the
 * methodIndex that the constructor hands to JavaMethod. call switches on that index and forwards
 * to one of the callN helpers; each helper checks the argument count, casts the receiver, and
 * invokes append, each, inspect, size or to_s. Every helper turns a return jump aimed at this
 * object into its result and a redo jump into a local jump error. Only the each helper also
 * brackets its call with callConfig pre and post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClassPathVariableInvoker extends org.jruby.internal.runtime.methods.JavaMethod {
    /**
     * methodIndex selects the target in call: 0 is append, 1 is each, 2 is inspect, 3 is size and
     * 4 is to_s.
     */
    public RubyClassPathVariableInvoker(org.jruby.RubyModule implementationClass, org.jruby.runtime.Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // For example, an object built with index 3 routes every call to call3_size, whatever name
        // it is invoked under, because name is only passed along.
        switch (methodIndex) {
        case 0:
            return call0_append(context, receiver, clazz, name, args, block);
        case 1:
            return call1_each(context, receiver, clazz, name, args, block);
        case 2:
            return call2_inspect(context, receiver, clazz, name, args, block);
        case 3:
            return call3_size(context, receiver, clazz, name, args, block);
        case 4:
            return call4_to_s(context, receiver, clazz, name, args, block);
        }
        // This is reached only for an index outside 0 to 4, and it raises a Ruby runtime error
        // instead of returning.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: null");
    }
    /**
     * Requires exactly one argument, which is passed straight to append; a one-element args array
     * is the only count that skips the arity check.
     */
    public IRubyObject call0_append(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 1)Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        Ruby runtime = context.getRuntime();
        try {
            return ((RubyClassPathVariable)receiver).append(args[0]);
        } catch (JumpException.ReturnJump _jump) {
            // Identity with this dispatcher object, not the method name, decides whether the
            // return ends here.
            if(_jump.getTarget() == this) {
                return (IRubyObject)_jump.getValue();
            } else {
                throw _jump;
            }
        } catch (JumpException.RedoJump _jump) {
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
    public IRubyObject call1_each(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 0)Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        Ruby runtime = context.getRuntime();
        // Only each sets up call state through callConfig, passing the receiver, block and this
        // object; post in the finally below undoes it on every exit.
        callConfig.pre(context, receiver, getImplementationClass(), this.arity, name, args, block, null, this);
        try {
            try {
                return ((RubyClassPathVariable)receiver).each(block);
            } catch (JumpException.ReturnJump _jump) {
                if(_jump.getTarget() == this) {
                    return (IRubyObject)_jump.getValue();
                } else {
                    throw _jump;
                }
            } catch (JumpException.RedoJump _jump) {
                // A redo reaching this level is reported as a local jump error with reason redo
                // and a nil value.
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
        } finally {
            callConfig.post(context);
        }
    }
    public IRubyObject call2_inspect(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 0)Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        Ruby runtime = context.getRuntime();
        try {
            return ((RubyClassPathVariable)receiver).inspect();
        } catch (JumpException.ReturnJump _jump) {
            if(_jump.getTarget() == this) {
                return (IRubyObject)_jump.getValue();
            } else {
                throw _jump;
            }
        } catch (JumpException.RedoJump _jump) {
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
    /**
     * Like inspect and to_s, size takes no arguments and gets no callConfig bracketing.
     */
    public IRubyObject call3_size(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 0)Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        Ruby runtime = context.getRuntime();
        try {
            return ((RubyClassPathVariable)receiver).size();
        } catch (JumpException.ReturnJump _jump) {
            if(_jump.getTarget() == this) {
                return (IRubyObject)_jump.getValue();
            } else {
                throw _jump;
            }
        } catch (JumpException.RedoJump _jump) {
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
    /**
     * Follows the same pattern as the other zero-argument helpers; a receiver that is not a
     * RubyClassPathVariable fails the cast with a ClassCastException.
     */
    public IRubyObject call4_to_s(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 0)Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        Ruby runtime = context.getRuntime();
        try {
            return ((RubyClassPathVariable)receiver).to_s();
        } catch (JumpException.ReturnJump _jump) {
            if(_jump.getTarget() == this) {
                return (IRubyObject)_jump.getValue();
            } else {
                throw _jump;
            }
        } catch (JumpException.RedoJump _jump) {
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

}
