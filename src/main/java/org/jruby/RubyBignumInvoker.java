/*
 * Serves every Bignum method listed in the switch from one JavaMethod class, selected by an
 * integer index. call switches on methodIndex and delegates to one public callN method per index,
 * from 0 through 25. Each callN checks the argument count and casts self to RubyBignum. It then
 * calls the matching RubyBignum method and treats control-flow jumps the same way each time: a
 * return aimed at this invoker yields its value, any other return is rethrown, and a redo becomes
 * a LocalJumpError. An index with no case raises a RuntimeError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyBignumInvoker extends JavaMethod {
    /**
     * The index is passed to the JavaMethod constructor together with the implementing module and
     * visibility; this class declares no fields of its own.
     */
    public RubyBignumInvoker(RubyModule implClass, Visibility visibility, int index) {
        super(implClass, visibility, index);
    }
    /**
     * Acts as the single entry point for dispatch: methodIndex selects the callN method, which
     * receives all six arguments unchanged. For example, methodIndex 22 runs call22_remainder,
     * which requires one argument and forwards args[0] to RubyBignum.remainder. Each case returns
     * directly, so the switch never falls through from one case to the next.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The case numbers run 0 to 25 in the same order as the numeric prefixes of the callN
        // methods, so adding a method means adding both a case and its callN.
        switch(methodIndex) {
        case 0:
            return call0_abs(context, self, clazz, name, args, block);
        case 1:
            return call1_coerce(context, self, clazz, name, args, block);
        case 2:
            return call2_divmod(context, self, clazz, name, args, block);
        case 3:
            return call3_eql_p(context, self, clazz, name, args, block);
        case 4:
            return call4_hash(context, self, clazz, name, args, block);
        case 5:
            return call5_op_and(context, self, clazz, name, args, block);
        case 6:
            return call6_op_aref(context, self, clazz, name, args, block);
        case 7:
            return call7_op_cmp(context, self, clazz, name, args, block);
        case 8:
            return call8_op_div(context, self, clazz, name, args, block);
        case 9:
            return call9_op_equal(context, self, clazz, name, args, block);
        case 10:
            return call10_op_lshift(context, self, clazz, name, args, block);
        case 11:
            return call11_op_minus(context, self, clazz, name, args, block);
        case 12:
            return call12_op_mod(context, self, clazz, name, args, block);
        case 13:
            return call13_op_mul(context, self, clazz, name, args, block);
        case 14:
            return call14_op_neg(context, self, clazz, name, args, block);
        case 15:
            return call15_op_or(context, self, clazz, name, args, block);
        case 16:
            return call16_op_plus(context, self, clazz, name, args, block);
        case 17:
            return call17_op_pow(context, self, clazz, name, args, block);
        case 18:
            return call18_op_rshift(context, self, clazz, name, args, block);
        case 19:
            return call19_op_uminus(context, self, clazz, name, args, block);
        case 20:
            return call20_op_xor(context, self, clazz, name, args, block);
        case 21:
            return call21_quo(context, self, clazz, name, args, block);
        case 22:
            return call22_remainder(context, self, clazz, name, args, block);
        case 23:
            return call23_size(context, self, clazz, name, args, block);
        case 24:
            return call24_to_f(context, self, clazz, name, args, block);
        case 25:
            return call25_to_s(context, self, clazz, name, args, block);
        }
        // This is reached only when methodIndex is outside 0 to 25, for example 26 or -1. The
        // runtime then builds a RuntimeError naming Bignum, and it is thrown.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Bignum");
    }

    /**
     * Index 0 takes no arguments and returns RubyBignum.abs on self. A non-empty args array
     * triggers the arity helper with bounds 0 and 0. A self that is not a RubyBignum fails the
     * cast with ClassCastException.
     */
    public IRubyObject call0_abs(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyBignum)self).abs();
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 1 takes exactly one argument and returns coerce applied to args[0]. The count is
     * checked only when it differs from one, so a correct call goes straight to the cast and the
     * delegation.
     */
    public IRubyObject call1_coerce(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).coerce(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 2 forwards its single argument to divmod. A ReturnJump is compared by identity with
     * this switched invoker, not with a per-method object, so a return aimed at this instance
     * finishes here under any index.
     */
    public IRubyObject call2_divmod(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).divmod(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 3 passes args[0] to eql_p and returns its result. A redo jump escaping eql_p is
     * converted to a LocalJumpError with reason redo and a nil value, so it never leaves this
     * method as a RedoJump.
     */
    public IRubyObject call3_eql_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).eql_p(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 4 takes no arguments and returns hash. Exceptions other than the two jump types leave
     * through the Throwable clause unchanged, so errors raised inside hash reach the caller as
     * thrown.
     */
    public IRubyObject call4_hash(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyBignum)self).hash();
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 5 takes one argument and delegates to op_and. This method is public, so it can also be
     * invoked directly without going through the switch; the same arity check and jump handling
     * still apply.
     */
    public IRubyObject call5_op_and(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_and(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 6 hands args[0] unchanged to op_aref. A length of 0 or 2 reaches
     * Arity.checkArgumentCount with bounds 1 and 1 before any element is read.
     */
    public IRubyObject call6_op_aref(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_aref(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 7 forwards one argument to op_cmp. For example, a call with two arguments fails the
     * length test and goes to the arity helper with minimum and maximum both 1.
     */
    public IRubyObject call7_op_cmp(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_cmp(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 8 delegates to op_div with args[0]. A ReturnJump aimed at some other target is
     * rethrown as the same object, so outer frames see the original jump.
     */
    public IRubyObject call8_op_div(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_div(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 9 returns op_equal applied to the single argument. The cast of self comes after the
     * arity check, so a wrong argument count is reported before a non-Bignum receiver would be.
     */
    public IRubyObject call9_op_equal(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_equal(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 10 forwards args[0] to op_lshift. Its result comes either from op_lshift directly or
     * from a return jump whose target is this invoker.
     */
    public IRubyObject call10_op_lshift(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_lshift(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 11 takes one argument and returns op_minus. A redo surfacing from op_minus is reported
     * as a LocalJumpError with the message unexpected redo.
     */
    public IRubyObject call11_op_minus(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_minus(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 12 delegates its single argument to op_mod. Arity is enforced only through the helper
     * and only when the length differs from one.
     */
    public IRubyObject call12_op_mod(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_mod(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 13 forwards args[0] to op_mul. It handles jumps the same way as the other callN
     * methods: a targeted return yields its value, other returns propagate, and a redo becomes an
     * error.
     */
    public IRubyObject call13_op_mul(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_mul(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 14 takes no arguments and returns op_neg. Any supplied argument triggers the helper
     * with bounds 0 and 0, and the args array is not read otherwise.
     */
    public IRubyObject call14_op_neg(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyBignum)self).op_neg();
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 15 passes args[0] to op_or. The ReturnJump is caught before the RedoJump and before
     * the general Throwable clause, so its target test runs first.
     */
    public IRubyObject call15_op_or(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_or(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 16 takes one argument and delegates to op_plus. A cast failure on self surfaces as a
     * ClassCastException through the Throwable clause.
     */
    public IRubyObject call16_op_plus(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_plus(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 17 forwards its single argument to op_pow. A return jump aimed at this invoker turns
     * its carried value into the result, cast to IRubyObject.
     */
    public IRubyObject call17_op_pow(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_pow(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 18 hands args[0] to op_rshift. Lengths 0 or 2 and above reach the arity helper with
     * bounds 1 and 1.
     */
    public IRubyObject call18_op_rshift(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_rshift(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 19 takes no arguments and returns op_uminus on self. It checks the same arity as index
     * 14 but calls a different RubyBignum method, op_uminus rather than op_neg.
     */
    public IRubyObject call19_op_uminus(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyBignum)self).op_uminus();
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 20 forwards one argument to op_xor. A redo reaching this frame is raised as a
     * LocalJumpError with reason redo and a nil value.
     */
    public IRubyObject call20_op_xor(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).op_xor(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 21 delegates args[0] to quo. Return jumps whose target is not this instance continue
     * unwinding unchanged.
     */
    public IRubyObject call21_quo(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).quo(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 22 takes one argument and returns remainder. For example, a call with one argument
     * passes the length test, skips the helper, and calls remainder with that value.
     */
    public IRubyObject call22_remainder(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyBignum)self).remainder(args[0]);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 23 takes no arguments and returns size. A non-empty args array is checked against
     * bounds 0 and 0 before self is cast.
     */
    public IRubyObject call23_size(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyBignum)self).size();
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 24 takes no arguments and returns to_f on self. Jump handling here is the same as in
     * every other callN method in this class.
     */
    public IRubyObject call24_to_f(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyBignum)self).to_f();
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Index 25 accepts zero or one argument and passes the whole args array to to_s. Only a length
     * of two or more is sent to the arity helper, with bounds 0 and 1; an empty array or a
     * one-element array goes straight to to_s.
     */
    public IRubyObject call25_to_s(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        if(args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }

        try {
            return ((RubyBignum)self).to_s(args);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }
}
