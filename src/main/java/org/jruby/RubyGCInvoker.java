/*
 * Serves four zero-argument GC operations from one class. The methodIndex given at construction
 * picks whether a call runs disable, enable, garbage_collect or start, so each instance stands for
 * one method. call dispatches on that index to the matching callN method. That method checks for
 * zero arguments, forwards the receiver to the RubyGC method of the same name, and translates
 * escaping return and redo jumps the same way in all four.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyGCInvoker extends JavaMethod {
    /**
     * The superclass keeps methodIndex and call reads it. Valid values are 0 to 3; for example, 2
     * sends every call to garbage_collect.
     */
    public RubyGCInvoker(RubyModule implementationClass, Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
        case 0: return call0_disable(context, receiver, clazz, name, args, block);
        case 1: return call1_enable(context, receiver, clazz, name, args, block);
        case 2: return call2_garbage_collect(context, receiver, clazz, name, args, block);
        case 3: return call3_start(context, receiver, clazz, name, args, block);
        }
        // Only an index outside 0 to 3 reaches this line, and it raises a RuntimeError naming GC
        // instead of returning.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: GC");
    }

    /**
     * Index 0 calls RubyGC.disable with the receiver, and name, clazz and block are not used.
     */
    public IRubyObject call0_disable(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 0); }
        try {
            return RubyGC.disable(receiver);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method ends it with the jump's value
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __runtime = context.getRuntime();
            throw __runtime.newLocalJumpError("redo", __runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Index 1 forwards to RubyGC.enable, with the same argument check and jump handling as
     * disable.
     */
    public IRubyObject call1_enable(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 0); }
        try {
            return RubyGC.enable(receiver);
        } catch (JumpException.ReturnJump rj) {
            // The target is compared with this invoker object, so a return aimed at this instance
            // ends the call whichever index it was built with.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __runtime = context.getRuntime();
            throw __runtime.newLocalJumpError("redo", __runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Index 2 forwards to RubyGC.garbage_collect with the same checks.
     */
    public IRubyObject call2_garbage_collect(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 0); }
        try {
            return RubyGC.garbage_collect(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __runtime = context.getRuntime();
            throw __runtime.newLocalJumpError("redo", __runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Index 3 forwards to RubyGC.start.
     */
    public IRubyObject call3_start(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 0); }
        try {
            return RubyGC.start(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo cannot be honoured here, so it becomes a LocalJumpError with reason redo and
            // a nil value.
            Ruby __runtime = context.getRuntime();
            throw __runtime.newLocalJumpError("redo", __runtime.getNil(), "unexpected redo");
        }
    }

}
