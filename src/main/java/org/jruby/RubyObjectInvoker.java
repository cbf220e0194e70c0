/*
 * Routes a Ruby method call, picked by an integer index, to the matching Java method of
 * RubyObject, with self cast to RubyObject. call is the single entry point: it switches on
 * methodIndex and hands its six arguments to one callN method, and an index outside the table
 * raises a runtime error naming Kernel. Most callN methods first test the argument count, then
 * invoke the RubyObject method and translate jumps: a return aimed at this method yields its
 * value, other returns pass on, and a stray redo becomes a LocalJumpError. instance_eval,
 * instance_exec, rbClone and remove_instance_variable also bracket the call with callConfig.pre
 * and callConfig.post.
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
 * Extends JavaMethod, from which it takes methodIndex, callConfig, arity and
 * getImplementationClass, since none of those are declared in this class; the same class backs all
 * forty-two methods, and each instance differs only in the index it was built with.
 */
public class RubyObjectInvoker extends JavaMethod {
    /**
     * The index is handed to JavaMethod unchanged and is not checked here; call accepts only 0
     * through 41, so an instance built with any other index constructs normally but raises on its
     * first call.
     */
    public RubyObjectInvoker(RubyModule implementationClass, Visibility visibility, int index) {
        super(implementationClass, visibility, index);
    }

    /**
     * Each case forwards context, self, clazz, name, args and block unchanged and returns whatever
     * the chosen callN returns; for example methodIndex 13 runs call13_instance_eval and 30 runs
     * call30_rbClone. Exceptions thrown by a callN are not caught at this level.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
        case 0: return call0_display(context, self, clazz, name, args, block);
case 1: return call1_dup(context, self, clazz, name, args, block);
case 2: return call2_eql_p(context, self, clazz, name, args, block);
case 3: return call3_equal_p(context, self, clazz, name, args, block);
case 4: return call4_extend(context, self, clazz, name, args, block);
case 5: return call5_freeze(context, self, clazz, name, args, block);
case 6: return call6_frozen_p(context, self, clazz, name, args, block);
case 7: return call7_hash(context, self, clazz, name, args, block);
case 8: return call8_id(context, self, clazz, name, args, block);
case 9: return call9_id_deprecated(context, self, clazz, name, args, block);
case 10: return call10_initialize(context, self, clazz, name, args, block);
case 11: return call11_initialize_copy(context, self, clazz, name, args, block);
case 12: return call12_inspect(context, self, clazz, name, args, block);
case 13: return call13_instance_eval(context, self, clazz, name, args, block);
case 14: return call14_instance_exec(context, self, clazz, name, args, block);
case 15: return call15_instance_of_p(context, self, clazz, name, args, block);
case 16: return call16_instance_variable_defined_p(context, self, clazz, name, args, block);
case 17: return call17_instance_variable_get(context, self, clazz, name, args, block);
case 18: return call18_instance_variable_set(context, self, clazz, name, args, block);
case 19: return call19_instance_variables(context, self, clazz, name, args, block);
case 20: return call20_kind_of_p(context, self, clazz, name, args, block);
case 21: return call21_method(context, self, clazz, name, args, block);
case 22: return call22_methods(context, self, clazz, name, args, block);
case 23: return call23_nil_p(context, self, clazz, name, args, block);
case 24: return call24_op_eqq(context, self, clazz, name, args, block);
case 25: return call25_op_equal(context, self, clazz, name, args, block);
case 26: return call26_op_match(context, self, clazz, name, args, block);
case 27: return call27_private_methods(context, self, clazz, name, args, block);
case 28: return call28_protected_methods(context, self, clazz, name, args, block);
case 29: return call29_public_methods(context, self, clazz, name, args, block);
case 30: return call30_rbClone(context, self, clazz, name, args, block);
case 31: return call31_remove_instance_variable(context, self, clazz, name, args, block);
case 32: return call32_respond_to_p(context, self, clazz, name, args, block);
case 33: return call33_send(context, self, clazz, name, args, block);
case 34: return call34_singleton_methods(context, self, clazz, name, args, block);
case 35: return call35_taint(context, self, clazz, name, args, block);
case 36: return call36_tainted_p(context, self, clazz, name, args, block);
case 37: return call37_to_a(context, self, clazz, name, args, block);
case 38: return call38_to_s(context, self, clazz, name, args, block);
case 39: return call39_type(context, self, clazz, name, args, block);
case 40: return call40_type_deprecated(context, self, clazz, name, args, block);
case 41: return call41_untaint(context, self, clazz, name, args, block);
        default:
        // Reached for any methodIndex below 0 or above 41; nothing is invoked, and a Ruby
        // RuntimeError built by the runtime is thrown instead.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Kernel");
        }
    }

    /**
     * Accepts zero or one argument. The count test calls Arity.checkArgumentCount with range 0..1
     * only when more than one argument is present, so for 0 or 1 arguments no check runs and the
     * whole args array goes to display.
     */
    public IRubyObject call0_display(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);

        try {
            return ((RubyObject)self).display(args);
        } catch (JumpException.ReturnJump rj) {
            // A ReturnJump whose target is this method object ends the call with the value it
            // carries, cast to IRubyObject; one aimed at any other target is rethrown so an
            // enclosing frame can claim it.
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // A redo escaping display has nothing here to restart, so it is replaced by a
            // LocalJumpError with reason redo, nil as its value and the message unexpected redo;
            // the original RedoJump is not rethrown.
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments: a non-empty args array reaches checkArgumentCount with range 0..0, while
     * an empty one skips the check and dup is called on self.
     */
    public IRubyObject call1_dup(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).dup();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Expects exactly one argument; the 1..1 check is reached for 0, 2 or more arguments, and
     * args[0] is read only after it, then compared through eql_p.
     */
    public IRubyObject call2_eql_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).eql_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Same one-argument shape as eql_p: any count other than 1 goes through checkArgumentCount
     * first, and args[0] is passed to equal_p.
     */
    public IRubyObject call3_equal_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).equal_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Only an empty args array reaches the check, with range 1..1; for one or more arguments the
     * check is skipped, so a call with, say, three modules hands all three in the array to extend.
     */
    public IRubyObject call4_extend(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).extend(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher; with arguments present the 0..0 check runs, otherwise freeze is
     * called directly and its result returned.
     */
    public IRubyObject call5_freeze(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).freeze();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher for frozen_p; the check only runs when args is non-empty.
     */
    public IRubyObject call6_frozen_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).frozen_p();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher whose result is whatever hash returns on self; any argument
     * triggers the 0..0 check.
     */
    public IRubyObject call7_hash(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).hash();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher for id; same jump handling as the others without a frame.
     */
    public IRubyObject call8_id(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).id();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Same zero-argument shape as call8_id, but it reaches id_deprecated, a separate RubyObject
     * method.
     */
    public IRubyObject call9_id_deprecated(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).id_deprecated();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Calls initialize with no arguments; a non-empty args array goes through the 0..0 check
     * first.
     */
    public IRubyObject call10_initialize(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).initialize();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Expects exactly one argument, the object to copy from, which is passed as args[0] to
     * initialize_copy after the 1..1 check for any other count.
     */
    public IRubyObject call11_initialize_copy(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).initialize_copy(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher for inspect; the returned object is whatever inspect produces on
     * self.
     */
    public IRubyObject call12_inspect(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).inspect();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Accepts 0 to 3 arguments; checkArgumentCount with range 0..3 runs only when more than 3 are
     * given, for example 4, and the whole args array is then passed to instance_eval together with
     * the block.
     */
    public IRubyObject call13_instance_eval(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);

        // instance_eval runs inside a frame of its own. pre receives self,
        // getImplementationClass() rather than clazz, the arity, name, args and block. Every way
        // out of the try below has to be paired with a post on the same context.
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        // Declared outside the try so that the success path can run post after the try completes
        // and before returning.
        IRubyObject result;
        try {
            result = ((RubyObject)self).instance_eval(args, block);
        } catch (JumpException.ReturnJump rj) {
            // When the ReturnJump targets this method, its carried value becomes the result; a
            // ReturnJump aimed elsewhere first runs post and is then rethrown.
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // The LocalJumpError is created before post runs, so it is built while the frame
            // pushed by pre is still in place; only then is post called and the error thrown.
            RuntimeException redoError = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch (RuntimeException | Error e) {
            // Any other RuntimeException or Error, including a ClassCastException when self is not
            // a RubyObject, runs post before propagating unchanged.
            callConfig.post(context);
            throw e;
        }
        // On normal completion post runs exactly once here, after the try, and the stored result
        // is returned.
        callConfig.post(context);
        return result;
    }

    /**
     * Same arity range as instance_eval, 0 to 3, with a check only above 3; the args array and
     * block both reach instance_exec, inside a frame opened by pre with getImplementationClass
     * rather than clazz.
     */
    public IRubyObject call14_instance_exec(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);

        // Every exit from the try below except a ReturnJump aimed at this method runs post on the
        // same context, mirroring call13_instance_eval.
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyObject)self).instance_exec(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // As in instance_eval, the LocalJumpError is created before post is called, then
            // thrown after it.
            RuntimeException redoError = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch (RuntimeException | Error e) {
            // Covers failures such as a ClassCastException from the cast of self, so that post
            // runs before the exception leaves this method.
            callConfig.post(context);
            throw e;
        }
        // Success path: post runs after the try, then the result from instance_exec is returned.
        callConfig.post(context);
        return result;
    }

    /**
     * Expects exactly one argument, the class to test against, passed as args[0] to instance_of_p;
     * other counts reach the 1..1 check first.
     */
    public IRubyObject call15_instance_of_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).instance_of_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument dispatcher; the variable name in args[0] goes to instance_variable_defined_p
     * after the count test.
     */
    public IRubyObject call16_instance_variable_defined_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).instance_variable_defined_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument dispatcher for instance_variable_get; args[0] names the variable to read.
     */
    public IRubyObject call17_instance_variable_get(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).instance_variable_get(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * The only dispatcher requiring exactly two arguments: any count other than 2 goes through the
     * 2..2 check, and args[0] and args[1] are passed as separate parameters to
     * instance_variable_set.
     */
    public IRubyObject call18_instance_variable_set(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);

        try {
            return ((RubyObject)self).instance_variable_set(args[0],args[1]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher; instance_variables is called on self once the count test passes or
     * is skipped.
     */
    public IRubyObject call19_instance_variables(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).instance_variables();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument dispatcher for kind_of_p, with the class or module in args[0].
     */
    public IRubyObject call20_kind_of_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).kind_of_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument dispatcher; args[0] is handed to method and whatever it returns is the result.
     */
    public IRubyObject call21_method(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).method(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Accepts zero or one argument; the 0..1 check runs only above one, and the whole args array,
     * possibly empty, goes to methods.
     */
    public IRubyObject call22_methods(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);

        try {
            return ((RubyObject)self).methods(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher for nil_p on self.
     */
    public IRubyObject call23_nil_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).nil_p();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument dispatcher for op_eqq; args[0] is the value being compared with self.
     */
    public IRubyObject call24_op_eqq(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).op_eqq(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument dispatcher for op_equal, passing args[0] after the 1..1 count test for any
     * other count.
     */
    public IRubyObject call25_op_equal(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).op_equal(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument dispatcher for op_match with args[0] as the operand.
     */
    public IRubyObject call26_op_match(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return ((RubyObject)self).op_match(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes zero or one argument; with 2 or more the 0..1 check runs, otherwise the full array
     * goes to private_methods.
     */
    public IRubyObject call27_private_methods(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);

        try {
            return ((RubyObject)self).private_methods(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Same optional single argument as private_methods, here passed as an array to
     * protected_methods.
     */
    public IRubyObject call28_protected_methods(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);

        try {
            return ((RubyObject)self).protected_methods(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Same optional single argument, passed as an array to public_methods; an empty array is
     * forwarded as is.
     */
    public IRubyObject call29_public_methods(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);

        try {
            return ((RubyObject)self).public_methods(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments, but unlike the other zero-argument dispatchers it opens a frame with
     * callConfig.pre before calling rbClone and closes it with post on each exit from the try
     * except a ReturnJump aimed at this method.
     */
    public IRubyObject call30_rbClone(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyObject)self).rbClone();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // The error is built before post runs and thrown after it, matching the order used by
            // instance_eval.
            RuntimeException redoError = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch (RuntimeException | Error e) {
            // Runs post for any runtime exception or error raised by rbClone or by the cast of
            // self, then rethrows it unchanged.
            callConfig.post(context);
            throw e;
        }
        // Normal completion: post runs once and the clone produced by rbClone is returned.
        callConfig.post(context);
        return result;
    }

    /**
     * Expects exactly one argument, the variable name; args[0] and the block both go to
     * remove_instance_variable, which runs inside a frame opened by pre and closed by post.
     */
    public IRubyObject call31_remove_instance_variable(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyObject)self).remove_instance_variable(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // As in the other framed dispatchers, the LocalJumpError exists before post runs and
            // is thrown only after it.
            RuntimeException redoError = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch (RuntimeException | Error e) {
            // Failures other than ReturnJump and RedoJump still run post first, so the frame
            // opened by pre is popped before the exception escapes.
            callConfig.post(context);
            throw e;
        }
        // Success path: post, then the value returned by remove_instance_variable.
        callConfig.post(context);
        return result;
    }

    /**
     * No count test runs here at all; any number of arguments, zero included, is passed as the
     * array to respond_to_p, which must deal with the count itself.
     */
    public IRubyObject call32_respond_to_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {
            return ((RubyObject)self).respond_to_p(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * The block is forwarded to send, as it is only in instance_eval, instance_exec and
     * remove_instance_variable; every other dispatcher receives a block but does not pass it on.
     */
    public IRubyObject call33_send(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Every argument goes to send together with the block; send itself says `no method name
        // given' when there is none.

        try {
            return ((RubyObject)self).send(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero or one argument; more than one reaches the 0..1 check, and the array is otherwise
     * passed whole to singleton_methods.
     */
    public IRubyObject call34_singleton_methods(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);

        try {
            return ((RubyObject)self).singleton_methods(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher for taint on self.
     */
    public IRubyObject call35_taint(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).taint();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher for tainted_p; the result is whatever that method returns.
     */
    public IRubyObject call36_tainted_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).tainted_p();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher for to_a; arguments trigger the 0..0 check.
     */
    public IRubyObject call37_to_a(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).to_a();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher for to_s on self.
     */
    public IRubyObject call38_to_s(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).to_s();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher for type.
     */
    public IRubyObject call39_type(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).type();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Same shape as call39_type, reaching the separate type_deprecated method.
     */
    public IRubyObject call40_type_deprecated(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).type_deprecated();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument dispatcher for untaint, the last index, 41, that the switch in call accepts.
     */
    public IRubyObject call41_untaint(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return ((RubyObject)self).untaint();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

}
