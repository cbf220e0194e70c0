/*
 * Dispatches Ruby calls on Time to Java methods of RubyTime by a numeric index. The call method
 * switches on methodIndex, which is fixed at construction, to one of 42 callN methods. Each of
 * those checks the argument count, forwards to an instance or static method of RubyTime, and turns
 * control-flow jumps into results or errors. A ReturnJump aimed at this invoker becomes the
 * method's return value, any other ReturnJump is rethrown, and a RedoJump becomes a
 * LocalJumpError. Only dump, initialize, load and newInstance also bracket the forwarded call with
 * callConfig.pre and callConfig.post.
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
 * The method invoker for class Time.
 */
public class RubyTimeInvoker extends JavaMethod {

    /**
     * The methodIndex stored by the superclass decides which case of call runs on every later
     * invocation of this object, so a value outside 0 to 41 makes every call end in the
     * RuntimeError at the bottom of call.
     */
    public RubyTimeInvoker(RubyModule implClass, Visibility visibility, int methodIndex) {
        super(implClass, visibility, methodIndex);
    }

    /**
     * The klazz, name, args and block arguments are handed unchanged to the selected callN method;
     * call itself does no argument checking, so each branch's own arity test is the only one
     * applied.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Each case number equals the numeric prefix of the method it calls, for example index 22
        // runs call22_op_cmp. Renumbering a case without renaming and re-registering the method
        // would send calls to the wrong Time method.
        switch (methodIndex) {
        case 0: return call0_asctime(context, self, klazz, name, args, block);
        case 1: return call1_at(context, self, klazz, name, args, block);
        case 2: return call2_dump(context, self, klazz, name, args, block);
        case 3: return call3_eql_p(context, self, klazz, name, args, block);
        case 4: return call4_getgm(context, self, klazz, name, args, block);
        case 5: return call5_getlocal(context, self, klazz, name, args, block);
        case 6: return call6_gmt(context, self, klazz, name, args, block);
        case 7: return call7_gmt_offset(context, self, klazz, name, args, block);
        case 8: return call8_gmtime(context, self, klazz, name, args, block);
        case 9: return call9_hash(context, self, klazz, name, args, block);
        case 10: return call10_hour(context, self, klazz, name, args, block);
        case 11: return call11_initialize(context, self, klazz, name, args, block);
        case 12: return call12_initialize_copy(context, self, klazz, name, args, block);
        case 13: return call13_isdst(context, self, klazz, name, args, block);
        case 14: return call14_load(context, self, klazz, name, args, block);
        case 15: return call15_localtime(context, self, klazz, name, args, block);
        case 16: return call16_mday(context, self, klazz, name, args, block);
        case 17: return call17_min(context, self, klazz, name, args, block);
        case 18: return call18_month(context, self, klazz, name, args, block);
        case 19: return call19_newInstance(context, self, klazz, name, args, block);
        case 20: return call20_new_local(context, self, klazz, name, args, block);
        case 21: return call21_new_utc(context, self, klazz, name, args, block);
        case 22: return call22_op_cmp(context, self, klazz, name, args, block);
        case 23: return call23_op_eqq(context, self, klazz, name, args, block);
        case 24: return call24_op_ge(context, self, klazz, name, args, block);
        case 25: return call25_op_gt(context, self, klazz, name, args, block);
        case 26: return call26_op_le(context, self, klazz, name, args, block);
        case 27: return call27_op_lt(context, self, klazz, name, args, block);
        case 28: return call28_op_minus(context, self, klazz, name, args, block);
        case 29: return call29_op_plus(context, self, klazz, name, args, block);
        case 30: return call30_sec(context, self, klazz, name, args, block);
        case 31: return call31_strftime(context, self, klazz, name, args, block);
        case 32: return call32_succ(context, self, klazz, name, args, block);
        case 33: return call33_to_a(context, self, klazz, name, args, block);
        case 34: return call34_to_f(context, self, klazz, name, args, block);
        case 35: return call35_to_i(context, self, klazz, name, args, block);
        case 36: return call36_to_s(context, self, klazz, name, args, block);
        case 37: return call37_usec(context, self, klazz, name, args, block);
        case 38: return call38_wday(context, self, klazz, name, args, block);
        case 39: return call39_yday(context, self, klazz, name, args, block);
        case 40: return call40_year(context, self, klazz, name, args, block);
        case 41: return call41_zone(context, self, klazz, name, args, block);
        }
        // Reached only when methodIndex matched none of the 42 cases, which means this invoker was
        // built with an index outside 0 to 41.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Time");
    }

    /**
     * Zero-argument wrapper: it checks that no arguments were passed, then returns whatever
     * RubyTime.asctime returns. The same jump handling recurs in each callN method below.
     */
    public IRubyObject call0_asctime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Arity.checkArgumentCount is reached only when the count is wrong, so a correct
        // zero-argument call skips it entirely; with 0 and 0 as bounds, any non-empty args is out
        // of range.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            // The cast assumes self is a RubyTime; a ClassCastException from it is not one of the
            // caught jump types and passes straight out.
            return ((RubyTime)self).asctime();
        } catch (JumpException.ReturnJump rj) {
            // The identity test matches only a return jump aimed at this invoker instance, so a
            // return headed for an outer frame keeps unwinding through the rethrow below.
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo that escapes the forwarded call has no loop here to restart, so it is
            // reported as a LocalJumpError with reason "redo" and a nil value.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Accepts one or two arguments and passes the whole array to the static RubyTime.at.
     */
    public IRubyObject call1_at(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Only counts outside 1 to 2 reach the check; for example an empty array or one of length
        // 3 triggers it, while lengths 1 and 2 skip it.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        try {
            // self is handed over as an ordinary argument instead of being cast, so this path does
            // not require the receiver to be a RubyTime instance.
            return RubyTime.at(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Forwards to RubyTime.dump with the raw args array and the block, bracketed by callConfig.pre
     * and callConfig.post.
     */
    public IRubyObject call2_dump(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Since an array length is never negative, only a count above one can fall outside 0 to 1,
        // so the test checks the upper bound alone.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        // pre runs before the try, so if pre itself throws, the finally is never entered and post
        // is not called for a pre that did not complete.
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        // postCall starts true so that the finally calls post on a normal return, on a rethrown
        // ReturnJump, on the LocalJumpError from redo, and on any other exception.
        boolean postCall = true;
        try {
            return ((RubyTime)self).dump(args, block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method skips callConfig.post
            if (rj.getTarget() == this) { postCall = false; return (IRubyObject) rj.getValue(); }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // post is skipped only in the one case where the ReturnJump branch cleared postCall.
            if (postCall) callConfig.post(context);
        }
    }

    /**
     * Takes exactly one argument and passes args[0] to eql_p on the receiver.
     */
    public IRubyObject call3_eql_p(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // An array of any length other than one reaches the check, so args[0] below is only read
        // once the count is correct.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).eql_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Forwards to getgm on the receiver; no arguments are allowed and the block is ignored.
     */
    public IRubyObject call4_getgm(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).getgm();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Forwards to getlocal on the receiver with no arguments; the block parameter is not used.
     */
    public IRubyObject call5_getlocal(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).getlocal();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns the result of gmt on the receiver after confirming that args is empty.
     */
    public IRubyObject call6_gmt(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).gmt();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns the result of gmt_offset on the receiver; any argument makes the call fail the count
     * check first.
     */
    public IRubyObject call7_gmt_offset(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).gmt_offset();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Forwards to gmtime on the receiver after the zero-argument check.
     */
    public IRubyObject call8_gmtime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).gmtime();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns RubyTime.hash for the receiver; the count check runs only when arguments were
     * supplied.
     */
    public IRubyObject call9_hash(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).hash();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Forwards to hour on the receiver once args is confirmed empty.
     */
    public IRubyObject call10_hour(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).hour();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Runs RubyTime.initialize with the block only, inside the callConfig.pre and post bracket
     * used by dump.
     */
    public IRubyObject call11_initialize(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // The array must be empty, so only the block reaches initialize; the args are still given
        // to pre below.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        boolean postCall = true;
        try {
            // A ReturnJump aimed at this invoker skips post, as in call2_dump; any other outcome
            // leaves postCall true and post runs in the finally.
            return ((RubyTime)self).initialize(block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method skips callConfig.post
            if (rj.getTarget() == this) { postCall = false; return (IRubyObject) rj.getValue(); }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Pairs with the pre call above on every exit except the matched ReturnJump.
            if (postCall) callConfig.post(context);
        }
    }

    /**
     * Passes the single argument to initialize_copy on the receiver; unlike initialize this path
     * makes no callConfig calls.
     */
    public IRubyObject call12_initialize_copy(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Exactly one argument is required before args[0] is read.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).initialize_copy(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Forwards to isdst on the receiver with no arguments.
     */
    public IRubyObject call13_isdst(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).isdst();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Calls the static RubyTime.load with self, the single argument and the block, inside the
     * callConfig.pre and post bracket.
     */
    public IRubyObject call14_load(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // The count must be exactly one; args[0] below depends on this check having run when the
        // length differs.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        boolean postCall = true;
        try {
            // self is passed as an ordinary argument rather than cast, so no RubyTime receiver is
            // needed here.
            return RubyTime.load(self, args[0], block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method skips callConfig.post
            if (rj.getTarget() == this) { postCall = false; return (IRubyObject) rj.getValue(); }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Runs post after load on every exit except a ReturnJump that targeted this invoker.
            if (postCall) callConfig.post(context);
        }
    }

    /**
     * Forwards to localtime on the receiver once args is confirmed empty.
     */
    public IRubyObject call15_localtime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).localtime();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns mday for the receiver; no arguments are accepted.
     */
    public IRubyObject call16_mday(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).mday();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns min for the receiver after the zero-argument check.
     */
    public IRubyObject call17_min(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).min();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns month for the receiver; any argument sends the call through the count check first.
     */
    public IRubyObject call18_month(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).month();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Calls the static RubyTime.newInstance inside the callConfig.pre and post bracket. It is the
     * only method in this class with no argument-count check, so args of any length, including
     * empty, reach newInstance unchanged.
     */
    public IRubyObject call19_newInstance(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        boolean postCall = true;
        try {
            // The whole args array and the block go through as received, so any limit on their
            // number is left to newInstance.
            return RubyTime.newInstance(self, args, block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method skips callConfig.post
            if (rj.getTarget() == this) { postCall = false; return (IRubyObject) rj.getValue(); }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // post pairs with the pre call above on every exit except the matched ReturnJump, as
            // in the other bracketed methods.
            if (postCall) callConfig.post(context);
        }
    }

    /**
     * Accepts from one to ten arguments and passes the whole array to the static
     * RubyTime.new_local with self as the first argument.
     */
    public IRubyObject call20_new_local(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Lengths 0 and 11 or more reach the check, while any length from 1 to 10 goes straight to
        // the forwarded call.
        if (args.length < 1 || args.length > 10) Arity.checkArgumentCount(context.getRuntime(), args, 1, 10);
        try {
            return RubyTime.new_local(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Accepts the same one-to-ten argument range as new_local and forwards the array to the static
     * RubyTime.new_utc.
     */
    public IRubyObject call21_new_utc(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // For example, a call with four arguments skips the check, while an empty call reaches it
        // because the length is below the lower bound of 1.
        if (args.length < 1 || args.length > 10) Arity.checkArgumentCount(context.getRuntime(), args, 1, 10);
        try {
            return RubyTime.new_utc(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Passes the single operand to op_cmp on the receiver and returns its result unchanged.
     */
    public IRubyObject call22_op_cmp(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).op_cmp(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Passes the single operand to op_eqq on the receiver.
     */
    public IRubyObject call23_op_eqq(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).op_eqq(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Passes the single operand to op_ge on the receiver and returns its result unchanged.
     */
    public IRubyObject call24_op_ge(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).op_ge(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Passes the single operand to op_gt on the receiver.
     */
    public IRubyObject call25_op_gt(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).op_gt(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Passes the single operand to op_le on the receiver and returns its result unchanged.
     */
    public IRubyObject call26_op_le(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).op_le(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Passes the single operand to op_lt on the receiver.
     */
    public IRubyObject call27_op_lt(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).op_lt(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Passes the single operand to op_minus on the receiver; whatever that method returns is this
     * method's result.
     */
    public IRubyObject call28_op_minus(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).op_minus(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Passes the single operand to op_plus on the receiver; whatever that method returns is this
     * method's result.
     */
    public IRubyObject call29_op_plus(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).op_plus(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns sec for the receiver after confirming that args is empty.
     */
    public IRubyObject call30_sec(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).sec();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Passes the single argument to strftime on the receiver; with any other count the check runs
     * before args[0] is read.
     */
    public IRubyObject call31_strftime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyTime)self).strftime(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Forwards to succ on the receiver with no arguments.
     */
    public IRubyObject call32_succ(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).succ();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns the result of to_a on the receiver once args is confirmed empty.
     */
    public IRubyObject call33_to_a(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).to_a();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns to_f for the receiver; the block is ignored.
     */
    public IRubyObject call34_to_f(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).to_f();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns to_i for the receiver after the zero-argument check.
     */
    public IRubyObject call35_to_i(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).to_i();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns to_s for the receiver; any argument triggers the count check.
     */
    public IRubyObject call36_to_s(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).to_s();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Forwards to usec on the receiver with no arguments.
     */
    public IRubyObject call37_usec(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).usec();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Forwards to wday on the receiver once args is confirmed empty.
     */
    public IRubyObject call38_wday(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).wday();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns yday for the receiver after the zero-argument check.
     */
    public IRubyObject call39_yday(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).yday();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Returns year for the receiver; no arguments are accepted.
     */
    public IRubyObject call40_year(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).year();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Index 41, the last valid value of methodIndex, forwards to zone on the receiver with no
     * arguments.
     */
    public IRubyObject call41_zone(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyTime)self).zone();
        } catch (JumpException.ReturnJump rj) {
            // As in every wrapper without the callConfig bracket, a matched ReturnJump needs no
            // cleanup and simply supplies the return value.
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
