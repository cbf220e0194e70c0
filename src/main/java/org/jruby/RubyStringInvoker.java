/*
 * Adapts Ruby calls on String objects to direct Java calls on RubyString. Each instance is built
 * with a methodIndex, and call switches on that index to one of 81 callN methods; each of them
 * casts the receiver to RubyString and invokes one RubyString method. Most callN methods first
 * compare the argument count against that method's bounds, and only on a mismatch do they hand the
 * array to Arity.checkArgumentCount. The result flows straight back to the caller, with two
 * exceptions: a ReturnJump aimed at this invoker becomes a normal return value, and a RedoJump
 * becomes a LocalJumpError. The block-taking variants also bracket the call with callConfig.pre
 * and callConfig.post, and post sits in a finally so that the two pair up once pre has returned.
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
 * One class body serves every String method listed in the switch, and the methodIndex given at
 * construction fixes which one an instance runs. Adding a method therefore means adding a case, a
 * callN method and an instance built with the new index, keeping the case number and the method
 * number in step.
 */
public class RubyStringInvoker extends JavaMethod {
    
    /**
     * Passes all three values to JavaMethod unchanged. The methodIndex must fall in 0..80,
     * otherwise every call on the instance ends in the default branch of the switch below.
     */
    public RubyStringInvoker(RubyModule implementationClass, Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }

    // Dispatches to the String method selected by methodIndex.
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Every case returns directly, so there is no fall-through, and each case forwards all six
        // parameters untouched, so a callN method sees exactly what the runtime passed. For
        // example, an instance built with index 29 always runs call29_length whatever the name
        // argument holds, because name plays no part in the selection.
        switch (methodIndex) {
        case 0:
            return call0_capitalize(context, receiver, clazz, name, args, block);
        case 1:
            return call1_capitalize_bang(context, receiver, clazz, name, args, block);
        case 2:
            return call2_casecmp(context, receiver, clazz, name, args, block);
        case 3:
            return call3_center(context, receiver, clazz, name, args, block);
        case 4:
            return call4_chomp(context, receiver, clazz, name, args, block);
        case 5:
            return call5_chomp_bang(context, receiver, clazz, name, args, block);
        case 6:
            return call6_chop(context, receiver, clazz, name, args, block);
        case 7:
            return call7_chop_bang(context, receiver, clazz, name, args, block);
        case 8:
            return call8_concat(context, receiver, clazz, name, args, block);
        case 9:
            return call9_count(context, receiver, clazz, name, args, block);
        case 10:
            return call10_crypt(context, receiver, clazz, name, args, block);
        case 11:
            return call11_delete(context, receiver, clazz, name, args, block);
        case 12:
            return call12_delete_bang(context, receiver, clazz, name, args, block);
        case 13:
            return call13_downcase(context, receiver, clazz, name, args, block);
        case 14:
            return call14_downcase_bang(context, receiver, clazz, name, args, block);
        case 15:
            return call15_dump(context, receiver, clazz, name, args, block);
        case 16:
            return call16_each_byte(context, receiver, clazz, name, args, block);
        case 17:
            return call17_each_line(context, receiver, clazz, name, args, block);
        case 18:
            return call18_empty_p(context, receiver, clazz, name, args, block);
        case 19:
            return call19_eql_p(context, receiver, clazz, name, args, block);
        case 20:
            return call20_gsub(context, receiver, clazz, name, args, block);
        case 21:
            return call21_gsub_bang(context, receiver, clazz, name, args, block);
        case 22:
            return call22_hash(context, receiver, clazz, name, args, block);
        case 23:
            return call23_hex(context, receiver, clazz, name, args, block);
        case 24:
            return call24_include_p(context, receiver, clazz, name, args, block);
        case 25:
            return call25_index(context, receiver, clazz, name, args, block);
        case 26:
            return call26_initialize(context, receiver, clazz, name, args, block);
        case 27:
            return call27_insert(context, receiver, clazz, name, args, block);
        case 28:
            return call28_inspect(context, receiver, clazz, name, args, block);
        case 29:
            return call29_length(context, receiver, clazz, name, args, block);
        case 30:
            return call30_ljust(context, receiver, clazz, name, args, block);
        case 31:
            return call31_lstrip(context, receiver, clazz, name, args, block);
        case 32:
            return call32_lstrip_bang(context, receiver, clazz, name, args, block);
        case 33:
            return call33_match(context, receiver, clazz, name, args, block);
        case 34:
            return call34_oct(context, receiver, clazz, name, args, block);
        case 35:
            return call35_op_aref(context, receiver, clazz, name, args, block);
        case 36:
            return call36_op_aset(context, receiver, clazz, name, args, block);
        case 37:
            return call37_op_cmp(context, receiver, clazz, name, args, block);
        case 38:
            return call38_op_equal(context, receiver, clazz, name, args, block);
        case 39:
            return call39_op_format(context, receiver, clazz, name, args, block);
        case 40:
            return call40_op_ge(context, receiver, clazz, name, args, block);
        case 41:
            return call41_op_gt(context, receiver, clazz, name, args, block);
        case 42:
            return call42_op_le(context, receiver, clazz, name, args, block);
        case 43:
            return call43_op_lt(context, receiver, clazz, name, args, block);
        case 44:
            return call44_op_match(context, receiver, clazz, name, args, block);
        case 45:
            return call45_op_match2(context, receiver, clazz, name, args, block);
        case 46:
            return call46_op_mul(context, receiver, clazz, name, args, block);
        case 47:
            return call47_op_plus(context, receiver, clazz, name, args, block);
        case 48:
            return call48_replace(context, receiver, clazz, name, args, block);
        case 49:
            return call49_reverse(context, receiver, clazz, name, args, block);
        case 50:
            return call50_reverse_bang(context, receiver, clazz, name, args, block);
        case 51:
            return call51_rindex(context, receiver, clazz, name, args, block);
        case 52:
            return call52_rjust(context, receiver, clazz, name, args, block);
        case 53:
            return call53_rstrip(context, receiver, clazz, name, args, block);
        case 54:
            return call54_rstrip_bang(context, receiver, clazz, name, args, block);
        case 55:
            return call55_scan(context, receiver, clazz, name, args, block);
        case 56:
            return call56_slice_bang(context, receiver, clazz, name, args, block);
        case 57:
            return call57_split(context, receiver, clazz, name, args, block);
        case 58:
            return call58_squeeze(context, receiver, clazz, name, args, block);
        case 59:
            return call59_squeeze_bang(context, receiver, clazz, name, args, block);
        case 60:
            return call60_strip(context, receiver, clazz, name, args, block);
        case 61:
            return call61_strip_bang(context, receiver, clazz, name, args, block);
        case 62:
            return call62_sub(context, receiver, clazz, name, args, block);
        case 63:
            return call63_sub_bang(context, receiver, clazz, name, args, block);
        case 64:
            return call64_succ(context, receiver, clazz, name, args, block);
        case 65:
            return call65_succ_bang(context, receiver, clazz, name, args, block);
        case 66:
            return call66_sum(context, receiver, clazz, name, args, block);
        case 67:
            return call67_swapcase(context, receiver, clazz, name, args, block);
        case 68:
            return call68_swapcase_bang(context, receiver, clazz, name, args, block);
        case 69:
            return call69_to_f(context, receiver, clazz, name, args, block);
        case 70:
            return call70_to_i(context, receiver, clazz, name, args, block);
        case 71:
            return call71_to_s(context, receiver, clazz, name, args, block);
        case 72:
            return call72_to_sym(context, receiver, clazz, name, args, block);
        case 73:
            return call73_tr(context, receiver, clazz, name, args, block);
        case 74:
            return call74_tr_bang(context, receiver, clazz, name, args, block);
        case 75:
            return call75_tr_s(context, receiver, clazz, name, args, block);
        case 76:
            return call76_tr_s_bang(context, receiver, clazz, name, args, block);
        case 77:
            return call77_unpack(context, receiver, clazz, name, args, block);
        case 78:
            return call78_upcase(context, receiver, clazz, name, args, block);
        case 79:
            return call79_upcase_bang(context, receiver, clazz, name, args, block);
        case 80:
            return call80_upto(context, receiver, clazz, name, args, block);
        default:
            // Reached only when methodIndex lies outside 0..80, such as 81 or -1. The message
            // names String but not the index, so the faulty index has to be traced back to where
            // the instance was constructed.
            throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: String");
        }
    }

    /**
     * Takes no arguments and returns whatever RubyString.capitalize returns. The receiver is cast
     * without an instanceof test, so this invoker may only be bound where receivers are RubyString
     * instances; any other receiver raises a ClassCastException from the cast.
     */
    public IRubyObject call0_capitalize(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The comparison is written inline, so a correct call with zero arguments never enters
        // Arity at all. A call with one argument has length 1, which is not 0, so it goes to
        // checkArgumentCount with bounds 0 and 0.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).capitalize();
        } catch (JumpException.ReturnJump rj) {
            
            // A ReturnJump whose target is this invoker is a return aimed at this method's own
            // frame, so the value it carries becomes the method's result instead of unwinding
            // further.
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            // Any other ReturnJump belongs to an outer frame and is rethrown unchanged so that the
            // matching frame can catch it; swallowing it here would cut that return short.
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo that escapes the method has no loop left to restart, so it is reported to
            // Ruby as a LocalJumpError with reason redo and nil as the exit value.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Same shape as call0_capitalize, with the same zero-argument rule and jump handling, but it
     * calls capitalize_bang and passes that method's return value back without inspecting it.
     */
    public IRubyObject call1_capitalize_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).capitalize_bang();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Requires exactly one argument, which is passed unpacked as args[0] rather than as the whole
     * array.
     */
    public IRubyObject call2_casecmp(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The args[0] access below is only valid with at least one element, so this count test has
        // to stay ahead of the try. A call with zero arguments fails it, since 0 != 1, and so does
        // a call with two.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).casecmp(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Accepts one or two arguments and hands the whole array to center, which reads the optional
     * second element itself rather than having it unpacked here.
     */
    public IRubyObject call3_center(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Two comparisons express the 1..2 range. With 0 arguments the first holds, with 3 the
        // second holds, and 1 or 2 arguments skip the check entirely.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        try {
            return ((RubyString)receiver).center(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes an optional single argument; the array goes to chomp as it is, even when it is empty.
     */
    public IRubyObject call4_chomp(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // No lower bound is tested because zero arguments is allowed. Only a length of 2 or more
        // reaches the check, which receives bounds 0 and 1.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        try {
            return ((RubyString)receiver).chomp(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Mirrors call4_chomp with the same 0..1 bound and the array passed whole, but it delegates to
     * chomp_bang.
     */
    public IRubyObject call5_chomp_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        try {
            return ((RubyString)receiver).chomp_bang(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of chop; one or more arguments are routed to the
     * 0..0 check.
     */
    public IRubyObject call6_chop(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).chop();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and delegates to chop_bang. Like every method here that receives no block
     * from its caller, it does no callConfig.pre or post, so nothing wraps the call beyond the
     * jump handling.
     */
    public IRubyObject call7_chop_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).chop_bang();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, passed unpacked to concat; zero or two arguments reach the 1..1
     * check.
     */
    public IRubyObject call8_concat(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).concat(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Delegates to count with the whole array, so every argument supplied reaches count, not just
     * the first.
     */
    public IRubyObject call9_count(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only an empty list is routed to the arity check. With 3 arguments the test 3 < 1 is
        // false, so all three go to count, even though the bounds written in the call are 1 and 1.
        if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).count(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, passed unpacked to crypt; the block parameter is not forwarded.
     */
    public IRubyObject call10_crypt(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).crypt(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Uses the same arity test as call9_count: one or more arguments pass straight through to
     * delete as the array.
     */
    public IRubyObject call11_delete(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // With zero arguments, 0 < 1 holds and the check runs with bounds 1 and 1; any length of
        // one or more skips it, so for example 2 arguments go to delete unchecked.
        if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).delete(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Handles arguments the same way as call11_delete, letting any count of one or more through as
     * the array, but it delegates to delete_bang.
     */
    public IRubyObject call12_delete_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).delete_bang(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of downcase.
     */
    public IRubyObject call13_downcase(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).downcase();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of downcase_bang as it is, with no check on what
     * that value is.
     */
    public IRubyObject call14_downcase_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).downcase_bang();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of dump.
     */
    public IRubyObject call15_dump(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).dump();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * The first of the block-taking methods. The block is forwarded to each_byte, and the call is
     * bracketed by callConfig.pre before the try and callConfig.post in the finally.
     */
    public IRubyObject call16_each_byte(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        // pre runs outside the try, so if pre itself throws, post is not run; once pre returns,
        // the finally below guarantees post. pre receives the implementation class from
        // getImplementationClass rather than the clazz parameter, along with the inherited arity
        // field, the name, the arguments, the block, null and this invoker.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        try {
            return ((RubyString)receiver).each_byte(block);
        } catch (JumpException.ReturnJump rj) {
            
            // In a block-taking method, a ReturnJump aimed here is returned as the result, and the
            // finally still runs post after that value has been taken.
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo raised from the block and escaping each_byte ends up here and becomes a
            // LocalJumpError; post still runs on the way out.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Runs on a normal return, on a ReturnJump returned here, on a rethrown jump and on
            // the LocalJumpError alike, so every completed pre gets its post on every exit path.
            callConfig.post(context);
        }
    }

    /**
     * Takes an optional argument plus the block; both the array and the block go to each_line.
     */
    public IRubyObject call17_each_line(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only a length of two or more reaches the 0..1 check; an empty array is valid and is
        // passed as it is.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        // Uses the same pre and post pairing as call16_each_byte, so calls between pre and the try
        // would fall outside the protection of the finally.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        try {
            return ((RubyString)receiver).each_line(args, block);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Pairs with the pre call above on every way out of the method.
            callConfig.post(context);
        }
    }

    /**
     * Takes no arguments and returns whatever empty_p returns.
     */
    public IRubyObject call18_empty_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).empty_p();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into eql_p.
     */
    public IRubyObject call19_eql_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).eql_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes one or two arguments plus the block, all forwarded to gsub. The array is passed whole,
     * so gsub reads the pattern and any second argument from it itself.
     */
    public IRubyObject call20_gsub(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // One argument gives length 1 and two arguments give length 2, and both skip the check; 0
        // or 3 arguments reach it with bounds 1 and 2.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        // gsub receives the block, so the call is bracketed by pre and post. call21_gsub_bang,
        // call62_sub and call63_sub_bang use the same arrangement.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        try {
            return ((RubyString)receiver).gsub(args, block);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Paired with the pre above; it runs even when gsub or its block throws.
            callConfig.post(context);
        }
    }

    /**
     * Uses the same 1..2 arity test, block forwarding and pre/post handling as call20_gsub, but
     * delegates to gsub_bang.
     */
    public IRubyObject call21_gsub_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        try {
            // The array and the block go to gsub_bang together, just as in call20_gsub.
            return ((RubyString)receiver).gsub_bang(args, block);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Paired with the pre before the try, as in the other block-taking methods.
            callConfig.post(context);
        }
    }

    /**
     * Takes no arguments and returns the result of RubyString.hash, which is a separate method
     * from Java's Object.hashCode.
     */
    public IRubyObject call22_hash(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).hash();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of hex.
     */
    public IRubyObject call23_hex(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).hex();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked for include_p.
     */
    public IRubyObject call24_include_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).include_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes one or two arguments, passed as the array to index, which reads the optional second
     * element itself.
     */
    public IRubyObject call25_index(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // For example, a call with two arguments has length 2 and skips the check, while a third
        // argument makes 3 > 2 true and the check runs with bounds 1 and 2.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        try {
            return ((RubyString)receiver).index(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes zero or one argument plus the block, forwarded to initialize. It is bracketed by pre
     * and post like the iterator methods because it also receives the block.
     */
    public IRubyObject call26_initialize(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // An empty array is allowed, so only a length of 2 or more reaches the 0..1 check.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        // Called before the try; only once it has returned does the finally below run post.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        try {
            return ((RubyString)receiver).initialize(args, block);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Paired with the pre above on every exit path from the try.
            callConfig.post(context);
        }
    }

    /**
     * Takes exactly two arguments, unpacked into insert's two parameters in the order they were
     * given.
     */
    public IRubyObject call27_insert(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Both args[0] and args[1] are read below, so any length other than 2, such as 1 or 3, is
        // sent to the check with bounds 2 and 2.
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        try {
            return ((RubyString)receiver).insert(args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of inspect.
     */
    public IRubyObject call28_inspect(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).inspect();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of length unchanged.
     */
    public IRubyObject call29_length(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).length();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes one or two arguments, passed as the array to ljust, with the same 1..2 test as
     * call3_center and call52_rjust.
     */
    public IRubyObject call30_ljust(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        try {
            return ((RubyString)receiver).ljust(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of lstrip.
     */
    public IRubyObject call31_lstrip(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).lstrip();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns whatever lstrip_bang returns, without inspecting it.
     */
    public IRubyObject call32_lstrip_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).lstrip_bang();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into match; the block parameter is not passed on, so no
     * pre or post is done.
     */
    public IRubyObject call33_match(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).match(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of oct.
     */
    public IRubyObject call34_oct(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).oct();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes one or two arguments, passed as the array to op_aref, which interprets them itself.
     */
    public IRubyObject call35_op_aref(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Both the one-argument and the two-argument forms skip the check; only 0 arguments or 3
        // or more reach it.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        try {
            return ((RubyString)receiver).op_aref(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes two or three arguments; no other method here has the bounds 2 and 3.
     */
    public IRubyObject call36_op_aset(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // With 2 or 3 arguments neither comparison holds. With 1, the test 1 < 2 holds, and with
        // 4, the test 4 > 3 holds, so both of those reach the check.
        if (args.length < 2 || args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 2, 3);
        try {
            return ((RubyString)receiver).op_aset(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, the value to compare against, unpacked into op_cmp.
     */
    public IRubyObject call37_op_cmp(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_cmp(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into op_equal.
     */
    public IRubyObject call38_op_equal(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_equal(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into op_format, so several format values have to arrive
     * inside that single argument.
     */
    public IRubyObject call39_op_format(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_format(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into op_ge; the other comparison methods below follow
     * the same pattern.
     */
    public IRubyObject call40_op_ge(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_ge(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into op_gt.
     */
    public IRubyObject call41_op_gt(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_gt(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into op_le.
     */
    public IRubyObject call42_op_le(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_le(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into op_lt.
     */
    public IRubyObject call43_op_lt(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_lt(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into op_match.
     */
    public IRubyObject call44_op_match(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_match(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments, unlike call44_op_match, which takes one; op_match2 is called on the
     * receiver alone.
     */
    public IRubyObject call45_op_match2(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).op_match2();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into op_mul.
     */
    public IRubyObject call46_op_mul(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_mul(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into op_plus.
     */
    public IRubyObject call47_op_plus(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).op_plus(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into replace.
     */
    public IRubyObject call48_replace(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).replace(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of reverse.
     */
    public IRubyObject call49_reverse(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).reverse();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns whatever reverse_bang returns.
     */
    public IRubyObject call50_reverse_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).reverse_bang();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes one or two arguments, passed as the array to rindex, with the same test as
     * call25_index.
     */
    public IRubyObject call51_rindex(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        try {
            return ((RubyString)receiver).rindex(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes one or two arguments, passed as the array to rjust; any count outside 1..2 reaches the
     * check.
     */
    public IRubyObject call52_rjust(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        try {
            return ((RubyString)receiver).rjust(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of rstrip.
     */
    public IRubyObject call53_rstrip(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).rstrip();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns whatever rstrip_bang returns.
     */
    public IRubyObject call54_rstrip_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).rstrip_bang();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument and the block, forwarded to scan with pre before the try and post
     * in the finally.
     */
    public IRubyObject call55_scan(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        try {
            // Unlike the other block-taking methods, the argument is unpacked as args[0] rather
            // than passed as the array.
            return ((RubyString)receiver).scan(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Paired with the pre above, so it runs whether scan returns, throws, or its block
            // jumps out.
            callConfig.post(context);
        }
    }

    /**
     * Takes one or two arguments, passed as the array to slice_bang.
     */
    public IRubyObject call56_slice_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        try {
            return ((RubyString)receiver).slice_bang(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes zero to two arguments, passed as the array to split; an empty array is allowed.
     */
    public IRubyObject call57_split(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only the upper bound is tested because the lower bound is zero. For example, 3 arguments
        // gives 3 > 2, which reaches the check with bounds 0 and 2.
        if (args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 0, 2);
        try {
            return ((RubyString)receiver).split(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Has no argument-count test at all: any number of arguments, including none, goes directly to
     * squeeze as the array.
     */
    public IRubyObject call58_squeeze(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            return ((RubyString)receiver).squeeze(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Like call58_squeeze, it has no count test; the array is passed to squeeze_bang whatever its
     * length.
     */
    public IRubyObject call59_squeeze_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            return ((RubyString)receiver).squeeze_bang(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of strip.
     */
    public IRubyObject call60_strip(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).strip();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns whatever strip_bang returns.
     */
    public IRubyObject call61_strip_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).strip_bang();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes one or two arguments plus the block, with the same arity test and pre/post pairing as
     * call20_gsub.
     */
    public IRubyObject call62_sub(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        // Set up before the try, as in call20_gsub, because sub receives the block.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        try {
            return ((RubyString)receiver).sub(args, block);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Paired with the pre above on every exit path.
            callConfig.post(context);
        }
    }

    /**
     * Uses the same handling as call62_sub but delegates to sub_bang.
     */
    public IRubyObject call63_sub_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        try {
            return ((RubyString)receiver).sub_bang(args, block);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Paired with the pre before the try, so a jump out of the block still reaches post.
            callConfig.post(context);
        }
    }

    /**
     * Takes no arguments and returns the result of succ.
     */
    public IRubyObject call64_succ(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).succ();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns whatever succ_bang returns.
     */
    public IRubyObject call65_succ_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).succ_bang();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes zero or one argument, passed as the array to sum; only two or more arguments reach the
     * check.
     */
    public IRubyObject call66_sum(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        try {
            return ((RubyString)receiver).sum(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of swapcase.
     */
    public IRubyObject call67_swapcase(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).swapcase();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns whatever swapcase_bang returns.
     */
    public IRubyObject call68_swapcase_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).swapcase_bang();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of to_f.
     */
    public IRubyObject call69_to_f(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).to_f();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes zero or one argument as the array; for example, to_i with 2 arguments gives 2 > 1 and
     * reaches the 0..1 check.
     */
    public IRubyObject call70_to_i(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        try {
            return ((RubyString)receiver).to_i(args);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of to_s.
     */
    public IRubyObject call71_to_s(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).to_s();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of to_sym.
     */
    public IRubyObject call72_to_sym(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).to_sym();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly two arguments, unpacked into tr in order, with the same 2..2 test as
     * call27_insert.
     */
    public IRubyObject call73_tr(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        try {
            return ((RubyString)receiver).tr(args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly two arguments, unpacked into tr_bang in order.
     */
    public IRubyObject call74_tr_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        try {
            return ((RubyString)receiver).tr_bang(args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly two arguments, unpacked into tr_s in order.
     */
    public IRubyObject call75_tr_s(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        try {
            return ((RubyString)receiver).tr_s(args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly two arguments, unpacked into tr_s_bang in order.
     */
    public IRubyObject call76_tr_s_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        try {
            return ((RubyString)receiver).tr_s_bang(args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, unpacked into unpack, so any format has to arrive in that single
     * value.
     */
    public IRubyObject call77_unpack(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyString)receiver).unpack(args[0]);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns the result of upcase.
     */
    public IRubyObject call78_upcase(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).upcase();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments and returns whatever upcase_bang returns.
     */
    public IRubyObject call79_upcase_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyString)receiver).upcase_bang();
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument plus the block, forwarded to upto. It is the last of the
     * block-taking methods, with pre before the try and post in the finally.
     */
    public IRubyObject call80_upto(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        // As in the other block-taking methods, this call sits outside the try, so post runs only
        // if pre itself returned.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        try {
            return ((RubyString)receiver).upto(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo escaping from upto's block is turned into a LocalJumpError here, and post
            // still follows through the finally.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // Paired with the pre above on every exit path, including the LocalJumpError thrown
            // just before it.
            callConfig.post(context);
        }
    }

}
