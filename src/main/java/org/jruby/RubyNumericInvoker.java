/*
 * Serves 22 RubyNumeric operations from one JavaMethod class, chosen by an integer index rather
 * than one class per method. call switches on methodIndex and jumps to a callN_ handler whose body
 * mirrors the matching single-method invoker. Each handler runs a cheap argument-count test that
 * falls back to Arity.checkArgumentCount, casts the receiver to RubyNumeric, delegates, and
 * converts ReturnJump and RedoJump. Only the step handler also wraps its work in callConfig.pre
 * and callConfig.post. A methodIndex outside 0 to 21 ends in a RuntimeError naming Numeric.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyNumericInvoker extends JavaMethod {

    /**
     * Unlike the single-method invokers, this constructor also takes an index and hands it to the
     * superclass together with the module and visibility.
     */
    public RubyNumericInvoker(RubyModule implClass, Visibility visibility, int index) {
        super(implClass, visibility, index);
    }

    /**
     * Each case returns directly, so no case falls through into the next. The parameters are
     * forwarded as they are, and of these handlers only call18_step uses name, for callConfig.pre.
     */
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // The case numbers follow the alphabetical order of the operation names: 0 is abs, 9 is
        // modulo, 18 is step and 21 is zero_p. Inserting an operation in order shifts the numbers
        // of all later cases.
        switch(methodIndex) {
        case 0: return call0_abs(context, receiver, klazz, name, args, block);
        case 1: return call1_ceil(context, receiver, klazz, name, args, block);
        case 2: return call2_coerce(context, receiver, klazz, name, args, block);
        case 3: return call3_div(context, receiver, klazz, name, args, block);
        case 4: return call4_divmod(context, receiver, klazz, name, args, block);
        case 5: return call5_eql_p(context, receiver, klazz, name, args, block);
        case 6: return call6_floor(context, receiver, klazz, name, args, block);
        case 7: return call7_initialize_copy(context, receiver, klazz, name, args, block);
        case 8: return call8_integer_p(context, receiver, klazz, name, args, block);
        case 9: return call9_modulo(context, receiver, klazz, name, args, block);
        case 10: return call10_nonzero_p(context, receiver, klazz, name, args, block);
        case 11: return call11_op_cmp(context, receiver, klazz, name, args, block);
        case 12: return call12_op_uminus(context, receiver, klazz, name, args, block);
        case 13: return call13_op_uplus(context, receiver, klazz, name, args, block);
        case 14: return call14_quo(context, receiver, klazz, name, args, block);
        case 15: return call15_remainder(context, receiver, klazz, name, args, block);
        case 16: return call16_round(context, receiver, klazz, name, args, block);
        case 17: return call17_sadded(context, receiver, klazz, name, args, block);
        case 18: return call18_step(context, receiver, klazz, name, args, block);
        case 19: return call19_to_int(context, receiver, klazz, name, args, block);
        case 20: return call20_truncate(context, receiver, klazz, name, args, block);
        case 21: return call21_zero_p(context, receiver, klazz, name, args, block);
        }
        // Reached only when methodIndex matches no case, for example 22 or -1, because every case
        // returns.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Numeric");
    }

        /**
         * Index 0: no arguments are allowed, so any non-empty args goes to the 0..0 check before
         * abs is called on the cast receiver.
         */
        public IRubyObject call0_abs(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).abs();
        } catch (JumpException.ReturnJump jump) {
            // Ownership is tested against this shared invoker instance, so a ReturnJump targeting
            // it is taken as the result whichever handler is running.
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            // An escaped redo cannot be honoured here and becomes a LocalJumpError with reason
            // redo and a nil value.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 1: same zero-argument shape as call0_abs, delegating to ceil. For example, args of
         * length 1 is sent to the 0..0 check, while length 0 goes straight to ceil.
         */
        public IRubyObject call1_ceil(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).ceil();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            // A ReturnJump with any other target is rethrown so the frame it names can complete
            // it.
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 2: exactly one argument, forwarded as args[0] to coerce. A length of 0 or 2 is
         * sent to the 1..1 check first.
         */
        public IRubyObject call2_coerce(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).coerce(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 3: one-argument delegation to div. The receiver cast throws ClassCastException if
         * the object is not a RubyNumeric.
         */
        public IRubyObject call3_div(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).div(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 4: one argument passed to divmod, with the result returned unchanged.
         */
        public IRubyObject call4_divmod(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).divmod(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 5: one argument passed to eql_p. The jump handling matches every other fixed-arity
         * handler in this class.
         */
        public IRubyObject call5_eql_p(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).eql_p(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 6: zero-argument delegation to floor.
         */
        public IRubyObject call6_floor(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).floor();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 7: forwards the single argument to initialize_copy and returns what it returns.
         */
        public IRubyObject call7_initialize_copy(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).initialize_copy(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 8: zero-argument delegation to integer_p; an empty args array skips the arity call
         * entirely.
         */
        public IRubyObject call8_integer_p(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).integer_p();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 9: one argument handed to modulo.
         */
        public IRubyObject call9_modulo(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).modulo(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 10: zero-argument delegation to nonzero_p.
         */
        public IRubyObject call10_nonzero_p(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).nonzero_p();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 11: op_cmp receives args[0]. For example, two arguments give length 2, which is
         * sent to the 1..1 check before op_cmp runs.
         */
        public IRubyObject call11_op_cmp(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).op_cmp(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 12: zero-argument delegation to op_uminus.
         */
        public IRubyObject call12_op_uminus(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).op_uminus();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 13: zero-argument delegation to op_uplus.
         */
        public IRubyObject call13_op_uplus(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).op_uplus();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 14: one argument handed to quo.
         */
        public IRubyObject call14_quo(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).quo(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 15: one argument handed to remainder.
         */
        public IRubyObject call15_remainder(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).remainder(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 16: zero-argument delegation to round.
         */
        public IRubyObject call16_round(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).round();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 17: one argument handed to sadded.
         */
        public IRubyObject call17_sadded(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).sadded(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 18, the only variable-arity handler: it accepts one or two arguments and passes
         * the whole args array and the block to step, so step decides how to use the optional
         * second element.
         */
        public IRubyObject call18_step(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        // pre is called only after the count check. post is called before the normal return and
        // before each rethrow below.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            // result is held in a local so post can run after step returns and before the value is
            // handed back.
            result = ((RubyNumeric)receiver).step(args, block);
        } catch (JumpException.ReturnJump jump) {
            // A ReturnJump aimed at this invoker ends the call with its value; one aimed elsewhere
            // is rethrown after post.
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            callConfig.post(context);
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            // The error is built before post runs and thrown after it.
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Any other exception, including runtime errors from step, still runs post and is
            // rethrown unchanged.
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

        /**
         * Index 19: zero-argument delegation to to_int.
         */
        public IRubyObject call19_to_int(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).to_int();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 20: zero-argument delegation to truncate.
         */
        public IRubyObject call20_truncate(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).truncate();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

        /**
         * Index 21, the last case: zero-argument delegation to zero_p. A new index after it would
         * need its own case in call.
         */
        public IRubyObject call21_zero_p(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).zero_p();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            // As in every fixed-arity handler, redo becomes a LocalJumpError rather than
            // restarting anything.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

}
