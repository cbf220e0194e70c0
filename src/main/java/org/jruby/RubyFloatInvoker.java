/*
 * Dispatches Float method calls to the matching RubyFloat Java methods through one invoker class,
 * picking the target by an integer index. The call entry point switches on methodIndex, which is
 * fixed when the invoker is built, and forwards the context, receiver, name, arguments and block
 * to one of twenty-eight callN_ helpers. Each helper checks the argument count, casts the receiver
 * to RubyFloat and calls one method on it. It also converts non-local control flow: a return jump
 * aimed at this invoker becomes the result, other return jumps propagate, and a redo becomes a
 * LocalJumpError. The only per-instance value the code reads is methodIndex, besides its own
 * identity as a jump target.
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
 * One instance serves one Float method, and the index given to the constructor decides which, so
 * an invoker built with index 3 runs divmod on every call it receives.
 */
public class RubyFloatInvoker extends JavaMethod {
    /**
     * Passes the implementing module, visibility and index straight to JavaMethod. Only an index
     * from 0 to 27 reaches a helper; any other index makes every call end in the runtime error
     * raised at the bottom of call.
     */
    public RubyFloatInvoker(RubyModule implementationClass, Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }

    /**
     * Entry point for a Float method call through this invoker, with all parameters forwarded
     * unchanged to the selected helper. For example, on an index-20 invoker, a receiver 2.5 with
     * args [1.0] reaches call20_op_plus and returns whatever op_plus(1.0) produces.
     */
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
      // The case numbers fix the mapping from index to method, so inserting or reordering a case
      // silently changes which method an already-built invoker runs. The numbering must stay in
      // step with the indices passed to the constructor.
      switch (methodIndex) {
      case 0: return call0_abs(context, receiver, clazz, name, args, block);
      case 1: return call1_ceil(context, receiver, clazz, name, args, block);
      case 2: return call2_coerce(context, receiver, clazz, name, args, block);
      case 3: return call3_divmod(context, receiver, clazz, name, args, block);
      case 4: return call4_eql_p(context, receiver, clazz, name, args, block);
      case 5: return call5_finite_p(context, receiver, clazz, name, args, block);
      case 6: return call6_floor(context, receiver, clazz, name, args, block);
      case 7: return call7_hash(context, receiver, clazz, name, args, block);
      case 8: return call8_infinite_p(context, receiver, clazz, name, args, block);
      case 9: return call9_nan_p(context, receiver, clazz, name, args, block);
      case 10: return call10_op_cmp(context, receiver, clazz, name, args, block);
      case 11: return call11_op_equal(context, receiver, clazz, name, args, block);
      case 12: return call12_op_fdiv(context, receiver, clazz, name, args, block);
      case 13: return call13_op_ge(context, receiver, clazz, name, args, block);
      case 14: return call14_op_gt(context, receiver, clazz, name, args, block);
      case 15: return call15_op_le(context, receiver, clazz, name, args, block);
      case 16: return call16_op_lt(context, receiver, clazz, name, args, block);
      case 17: return call17_op_minus(context, receiver, clazz, name, args, block);
      case 18: return call18_op_mod(context, receiver, clazz, name, args, block);
      case 19: return call19_op_mul(context, receiver, clazz, name, args, block);
      case 20: return call20_op_plus(context, receiver, clazz, name, args, block);
      case 21: return call21_op_pow(context, receiver, clazz, name, args, block);
      case 22: return call22_op_uminus(context, receiver, clazz, name, args, block);
      case 23: return call23_round(context, receiver, clazz, name, args, block);
      case 24: return call24_to_f(context, receiver, clazz, name, args, block);
      case 25: return call25_to_s(context, receiver, clazz, name, args, block);
      case 26: return call26_truncate(context, receiver, clazz, name, args, block);
      case 27: return call27_zero_p(context, receiver, clazz, name, args, block);
      }
      // Reached only when methodIndex is outside 0 to 27, because every case returns. It raises a
      // Ruby RuntimeError that names Float rather than returning null to the caller.
      throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Float");
    }

    /**
     * Calls abs with no arguments. The receiver is cast without a type test, so a receiver that is
     * not a RubyFloat fails with a Java ClassCastException before any Ruby-level error can be
     * raised.
     */
    public IRubyObject call0_abs(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    // The count is compared inline so that a correct call with zero arguments
                    // skips the Arity call entirely. Only a wrong count, such as one stray
                    // argument, reaches checkArgumentCount with minimum and maximum both 0.
                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).abs();
                        } catch (JumpException.ReturnJump rj) {
                            // A return jump whose target is this very invoker carries the value of
                            // a return aimed at this method call, so it is handed back as the
                            // result. The cast assumes the carried value is an IRubyObject.
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            // Jumps aimed at any other target are rethrown unchanged so that an
                            // enclosing frame can claim them.
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            // A redo cannot be resumed at this level, so it is turned into a
                            // LocalJumpError with reason redo and nil as its value.
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls ceil and follows the same shape as abs: a zero-argument check, the unchecked RubyFloat
     * cast and the same translation of return and redo jumps.
     */
    public IRubyObject call1_ceil(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).ceil();
                        } catch (JumpException.ReturnJump rj) {
                            // The target is compared by identity, not equality, so only a jump
                            // aimed at this exact invoker object stops here. A second invoker with
                            // the same index would let the jump pass on.
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            // Both arguments come from the runtime fetched just above, so the
                            // LocalJumpError belongs to the same runtime as the failing call.
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls coerce with exactly one argument, which is passed on as args[0] without any conversion
     * here.
     */
    public IRubyObject call2_coerce(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    // One-argument methods use bounds 1 and 1. The check must stay ahead of the
                    // try block because args[0] is read inside it, and an empty array would
                    // otherwise raise ArrayIndexOutOfBoundsException instead of a count error.
                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).coerce(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls divmod on args[0]. Any exception other than the two jump types caught below passes
     * through this method untouched.
     */
    public IRubyObject call3_divmod(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    // A call such as divmod(1, 2) has two arguments and is turned away here,
                    // before divmod is ever reached.
                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).divmod(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls eql_p with one argument and returns its result object as is, with no conversion to a
     * Java boolean.
     */
    public IRubyObject call4_eql_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).eql_p(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls finite_p with no arguments and returns its predicate object directly.
     */
    public IRubyObject call5_finite_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).finite_p();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls floor with no arguments. Like ceil and round in this class it accepts no extra
     * argument, so a call passing one is rejected by the count check.
     */
    public IRubyObject call6_floor(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).floor();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls hash with no arguments. Its result is returned as the IRubyObject that hash produces.
     */
    public IRubyObject call7_hash(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).hash();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls infinite_p with no arguments and returns its result unchanged.
     */
    public IRubyObject call8_infinite_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).infinite_p();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls nan_p with no arguments, sharing the zero-argument helpers' control-flow handling.
     */
    public IRubyObject call9_nan_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).nan_p();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_cmp with a single operand. Whatever op_cmp returns for an operand it cannot compare
     * is passed back without inspection.
     */
    public IRubyObject call10_op_cmp(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_cmp(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_equal with one operand taken from args[0].
     */
    public IRubyObject call11_op_equal(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_equal(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_fdiv with one operand, after the exact-one check has guaranteed that args[0]
     * exists.
     */
    public IRubyObject call12_op_fdiv(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_fdiv(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_ge with one operand. This and the next three helpers differ only in which
     * comparison method they call.
     */
    public IRubyObject call13_op_ge(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_ge(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_gt with the single operand in args[0].
     */
    public IRubyObject call14_op_gt(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_gt(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_le with the single operand in args[0].
     */
    public IRubyObject call15_op_le(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_le(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_lt with the single operand in args[0].
     */
    public IRubyObject call16_op_lt(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_lt(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_minus with one operand. The receiver is the left side and args[0] the right, so the
     * order of the two is preserved.
     */
    public IRubyObject call17_op_minus(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_minus(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_mod with one operand. Errors raised by op_mod, for any operand, propagate because
     * only jump exceptions are caught.
     */
    public IRubyObject call18_op_mod(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_mod(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_mul with one operand from args[0].
     */
    public IRubyObject call19_op_mul(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_mul(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_plus with one operand. This is the helper that index 20 selects in the switch
     * above.
     */
    public IRubyObject call20_op_plus(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_plus(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_pow with one operand, the receiver serving as the base.
     */
    public IRubyObject call21_op_pow(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_pow(args[0]);
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls op_uminus, a zero-argument method, so a stray operand fails the 0-to-0 check.
     */
    public IRubyObject call22_op_uminus(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).op_uminus();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls round with no arguments, so only the zero-argument form is reachable through this
     * invoker.
     */
    public IRubyObject call23_round(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).round();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls to_f with no arguments and returns whatever object to_f yields.
     */
    public IRubyObject call24_to_f(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).to_f();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls to_s with no arguments and returns the string object produced by to_s.
     */
    public IRubyObject call25_to_s(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).to_s();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls truncate with no arguments, mirroring floor and ceil in shape.
     */
    public IRubyObject call26_truncate(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).truncate();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }

    /**
     * Calls zero_p, the last index, 27. A new method would need both a new helper and a new case
     * numbered 28 in call.
     */
    public IRubyObject call27_zero_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

                    // As with every zero-argument helper, the Arity call happens only when args is
                    // non-empty.
                    if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

                    RETRY: do {
                        try {
                            return ((RubyFloat)receiver).zero_p();
                        } catch (JumpException.ReturnJump rj) {
                            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                            // A return jump meant for another frame is passed upward, exactly as
                            // in the other twenty-seven helpers.
                            throw rj;
                        } catch (JumpException.RedoJump rj) {
                            Ruby runtime = context.getRuntime();
                            // The redo is reported as a Ruby LocalJumpError, so the caller sees a
                            // Ruby exception rather than the internal RedoJump.
                            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                        }
                    } while (true);

        
    }
}
