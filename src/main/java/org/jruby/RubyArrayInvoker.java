/*
 * Routes Ruby calls on Array to Java methods on RubyArray through a single JavaMethod subclass
 * that picks its target by a numeric index. Each instance is built with one index, and call
 * switches on the inherited methodIndex to one of the callN_ methods, numbered 0 through 68. A
 * target method first checks the argument count where it has a limit. It then casts the receiver
 * to RubyArray and calls the matching method; create is the exception and takes the receiver
 * uncast. Methods that forward a block wrap the call in callConfig.pre and callConfig.post. Every
 * target turns a ReturnJump aimed at itself into its value, and turns an escaping RedoJump into a
 * LocalJumpError.
 */
package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The same class serves every index, so an instance's behaviour depends only on the index given at
 * construction and on the fields it inherits: methodIndex, callConfig and arity. None of these are
 * declared here.
 */
public class RubyArrayInvoker extends org.jruby.internal.runtime.methods.JavaMethod {
    /**
     * The index goes to the JavaMethod constructor unchanged. call later selects its target by
     * methodIndex, and any value outside 0 to 68 there ends in the RuntimeError at the end of the
     * switch.
     */
    public RubyArrayInvoker(RubyModule implClass, Visibility visibility, int index) {
        super(implClass, visibility, index);
    }

    /**
     * This is the entry point for every invocation. It jumps to the one callN_ method fixed by
     * methodIndex and returns that method's result unchanged. All parameters are forwarded as
     * received, so argument checking, call setup and jump handling happen in the target method,
     * not here. For example, methodIndex 20 runs call20_first, which accepts zero or one argument.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // The case labels are dense, and each one matches the numeric prefix of the target
        // method's name, so the number in a method name is the index that reaches it. Adding a
        // method means adding both a case and a matching index where instances are built.
        switch (methodIndex) {
            case 0:
                return call0_append(context, self, klazz, name, args, block);
            case 1:
                return call1_aref(context, self, klazz, name, args, block);
            case 2:
                return call2_aset(context, self, klazz, name, args, block);
            case 3:
                return call3_assoc(context, self, klazz, name, args, block);
            case 4:
                return call4_at(context, self, klazz, name, args, block);
            case 5:
                return call5_collect(context, self, klazz, name, args, block);
            case 6:
                return call6_collect_bang(context, self, klazz, name, args, block);
            case 7:
                return call7_compact(context, self, klazz, name, args, block);
            case 8:
                return call8_compact_bang(context, self, klazz, name, args, block);
            case 9:
                return call9_concat(context, self, klazz, name, args, block);
            case 10:
                return call10_create(context, self, klazz, name, args, block);
            case 11:
                return call11_delete(context, self, klazz, name, args, block);
            case 12:
                return call12_delete_at(context, self, klazz, name, args, block);
            case 13:
                return call13_delete_if(context, self, klazz, name, args, block);
            case 14:
                return call14_each(context, self, klazz, name, args, block);
            case 15:
                return call15_each_index(context, self, klazz, name, args, block);
            case 16:
                return call16_empty_p(context, self, klazz, name, args, block);
            case 17:
                return call17_eql_p(context, self, klazz, name, args, block);
            case 18:
                return call18_fetch(context, self, klazz, name, args, block);
            case 19:
                return call19_fill(context, self, klazz, name, args, block);
            case 20:
                return call20_first(context, self, klazz, name, args, block);
            case 21:
                return call21_flatten(context, self, klazz, name, args, block);
            case 22:
                return call22_flatten_bang(context, self, klazz, name, args, block);
            case 23:
                return call23_frozen_p(context, self, klazz, name, args, block);
            case 24:
                return call24_hash(context, self, klazz, name, args, block);
            case 25:
                return call25_include_p(context, self, klazz, name, args, block);
            case 26:
                return call26_index(context, self, klazz, name, args, block);
            case 27:
                return call27_indexes(context, self, klazz, name, args, block);
            case 28:
                return call28_initialize(context, self, klazz, name, args, block);
            case 29:
                return call29_initialize_copy(context, self, klazz, name, args, block);
            case 30:
                return call30_insert(context, self, klazz, name, args, block);
            case 31:
                return call31_inspect(context, self, klazz, name, args, block);
            case 32:
                return call32_join_m(context, self, klazz, name, args, block);
            case 33:
                return call33_last(context, self, klazz, name, args, block);
            case 34:
                return call34_length(context, self, klazz, name, args, block);
            case 35:
                return call35_nitems(context, self, klazz, name, args, block);
            case 36:
                return call36_op_and(context, self, klazz, name, args, block);
            case 37:
                return call37_op_cmp(context, self, klazz, name, args, block);
            case 38:
                return call38_op_diff(context, self, klazz, name, args, block);
            case 39:
                return call39_op_equal(context, self, klazz, name, args, block);
            case 40:
                return call40_op_or(context, self, klazz, name, args, block);
            case 41:
                return call41_op_plus(context, self, klazz, name, args, block);
            case 42:
                return call42_op_times(context, self, klazz, name, args, block);
            case 43:
                return call43_pack(context, self, klazz, name, args, block);
            case 44:
                return call44_pop(context, self, klazz, name, args, block);
            case 45:
                return call45_push_m(context, self, klazz, name, args, block);
            case 46:
                return call46_rassoc(context, self, klazz, name, args, block);
            case 47:
                return call47_rb_clear(context, self, klazz, name, args, block);
            case 48:
                return call48_reject(context, self, klazz, name, args, block);
            case 49:
                return call49_reject_bang(context, self, klazz, name, args, block);
            case 50:
                return call50_replace(context, self, klazz, name, args, block);
            case 51:
                return call51_reverse(context, self, klazz, name, args, block);
            case 52:
                return call52_reverse_bang(context, self, klazz, name, args, block);
            case 53:
                return call53_reverse_each(context, self, klazz, name, args, block);
            case 54:
                return call54_rindex(context, self, klazz, name, args, block);
            case 55:
                return call55_select(context, self, klazz, name, args, block);
            case 56:
                return call56_shift(context, self, klazz, name, args, block);
            case 57:
                return call57_slice_bang(context, self, klazz, name, args, block);
            case 58:
                return call58_sort(context, self, klazz, name, args, block);
            case 59:
                return call59_sort_bang(context, self, klazz, name, args, block);
            case 60:
                return call60_to_a(context, self, klazz, name, args, block);
            case 61:
                return call61_to_ary(context, self, klazz, name, args, block);
            case 62:
                return call62_to_s(context, self, klazz, name, args, block);
            case 63:
                return call63_transpose(context, self, klazz, name, args, block);
            case 64:
                return call64_uniq(context, self, klazz, name, args, block);
            case 65:
                return call65_uniq_bang(context, self, klazz, name, args, block);
            case 66:
                return call66_unshift_m(context, self, klazz, name, args, block);
            case 67:
                return call67_values_at(context, self, klazz, name, args, block);
            case 68:
                return call68_zip(context, self, klazz, name, args, block);
        }
        // This line is reached only when methodIndex matches no case label. The runtime error is
        // raised here instead of returning null, so callers never get a missing result.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Array");
    }

    /**
     * Handles the append form that takes exactly one argument. The value RubyArray.append returns
     * becomes the call's result, and no block is forwarded, so callConfig is not involved.
     */
    public IRubyObject call0_append(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // The count test is written inline so the common case skips the Arity call. Only a wrong
        // count reaches checkArgumentCount with the allowed range 1 to 1; for example, zero or two
        // arguments.
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            // The cast requires the receiver to be a RubyArray. Any other receiver makes Java
            // throw ClassCastException before append runs, and that exception is not caught by
            // either handler below.
            return ((RubyArray) self).append(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // A ReturnJump whose target is this method object ends the call, and the jump's value
            // becomes the result. A jump aimed at any other target is rethrown on the next line
            // and keeps unwinding to the frame it names.
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            // A redo that escapes the array method has no loop here to restart. It is reported to
            // Ruby code as a LocalJumpError with reason redo and nil as the value, instead of
            // letting the internal jump object leak further.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Element reference with one or two arguments. The whole args array goes to aref rather than
     * single elements, so both forms share this one entry point.
     */
    public IRubyObject call1_aref(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Lengths 1 and 2 pass this test. For example, three arguments fail it and are handed to
        // checkArgumentCount with the range 1 to 2.
        if (args.length < 1 || args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        try {
            return ((RubyArray) self).aref(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Element assignment that takes two or three arguments, all forwarded as one array to aset. No
     * block is passed, so the plain path without callConfig is used.
     */
    public IRubyObject call2_aset(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Only lengths 2 and 3 skip the check. The upper bound given to checkArgumentCount depends
        // on which side was exceeded: with four arguments the bounds passed are 2 and 2, and with
        // one argument they are 2 and 3.
        if (args.length < 2 || args.length > 3) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 2, args.length > 3 ? 2 : 3);
        }
        try {
            return ((RubyArray) self).aset(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument and forwards it to assoc as a single object. Since no block is
     * used, callConfig.pre and callConfig.post are not called on this path.
     */
    public IRubyObject call3_assoc(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).assoc(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Single-position lookup: the one argument goes to at as is. Any conversion of it to an
     * integer position is left to at, not done here.
     */
    public IRubyObject call4_at(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).at(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * The first of the block-forwarding entries. After the zero-argument check it wraps collect in
     * callConfig.pre and callConfig.post, and hands the caller's block through so the array method
     * can use it.
     */
    public IRubyObject call5_collect(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        // pre runs only after the arity check has passed. A wrong argument count therefore raises
        // before any call state is set up, and that path needs no matching post.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // Declared outside the try so the value is still in scope after the try completes
        // normally, where post must run before it is returned.
        IRubyObject result;
        try {
            result = ((RubyArray) self).collect(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            // When a ReturnJump is bound elsewhere, post runs before the jump is rethrown. This
            // keeps the earlier pre matched by a post as the jump continues outward.
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            // The LocalJumpError is created while the state set up by pre is still in place. It is
            // thrown only after post has run.
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Catches everything not handled above, including other jump kinds, Ruby exceptions
            // and Java errors, so that post runs before any of them propagate. The original
            // throwable is rethrown unchanged, so callers see the same exception type.
            callConfig.post(context);
            throw t;
        }
        // On the normal path post runs exactly once, and the saved result is then returned.
        callConfig.post(context);
        return result;
    }

    /**
     * Same wrapped structure as collect, calling collect_bang with the caller's block. The cleanup
     * order matches on every catch path: post, then rethrow.
     */
    public IRubyObject call6_collect_bang(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).collect_bang(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Zero arguments and no block. Only the count check and the two jump handlers surround
     * compact; there is no pre/post bracket.
     */
    public IRubyObject call7_compact(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).compact();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments and no block, like compact. A count other than zero reaches
     * checkArgumentCount with the range 0 to 0 before the receiver is cast.
     */
    public IRubyObject call8_compact_bang(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).compact_bang();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one argument, passed to concat without conversion. The arity check comes before the
     * cast, so concat with two arguments fails on the count even when the receiver is not an
     * array.
     */
    public IRubyObject call9_concat(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).concat(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Unlike the other targets, this one calls the static RubyArray.create and passes the receiver
     * uncast. A receiver that is not a RubyArray therefore does not hit a cast here.
     */
    public IRubyObject call10_create(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // No count check comes before pre. Any number of arguments, including zero, reaches
        // create, and pre is called on every invocation of this method.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            // The whole args array and the block are forwarded together. Any limit on how many
            // arguments create accepts is enforced inside create, not by this invoker.
            result = RubyArray.create(self, args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Takes one value plus the caller's block. Because the block is forwarded, this call goes
     * through the pre/post bracket even though the argument count is fixed at one.
     */
    public IRubyObject call11_delete(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            // Only args[0] is forwarded. The count check above guarantees the array has exactly
            // one element when this line runs.
            result = ((RubyArray) self).delete(args[0], block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Removal by position, with one argument and no block, so the plain path without callConfig is
     * used.
     */
    public IRubyObject call12_delete_at(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).delete_at(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments; the block is the only input forwarded to delete_if. It runs inside the
     * pre/post bracket.
     */
    public IRubyObject call13_delete_if(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).delete_if(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Iteration entry with zero arguments and a block. Jump kinds other than return and redo that
     * come out of the block go to the Throwable handler, which runs post and rethrows them for an
     * outer frame to handle.
     */
    public IRubyObject call14_each(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).each(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Zero arguments plus the block, wrapped in pre and post like each; only the RubyArray method
     * called is different.
     */
    public IRubyObject call15_each_index(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).each_index(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Zero arguments, no block. This method and the other plain query methods that follow differ
     * only in the target method and the argument range they allow.
     */
    public IRubyObject call16_empty_p(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).empty_p();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one argument, which eql_p receives as a single object rather than as an array.
     */
    public IRubyObject call17_eql_p(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).eql_p(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Accepts one or two arguments plus a block and hands the whole args array to fetch, so the
     * first and optional second argument travel together. With three arguments, checkArgumentCount
     * receives the range 1 to 2 before pre runs.
     */
    public IRubyObject call18_fetch(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).fetch(args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Only an upper limit of three is tested, because zero arguments are valid here. Four
     * arguments go to checkArgumentCount with the range 0 to 3; zero, one, two or three go
     * straight to pre and fill.
     */
    public IRubyObject call19_fill(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 3) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).fill(args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Zero or one argument; the array is passed whole. When called with no arguments, first
     * receives an empty array rather than null.
     */
    public IRubyObject call20_first(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        try {
            return ((RubyArray) self).first(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. flatten is called on the cast receiver directly.
     */
    public IRubyObject call21_flatten(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).flatten();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. Uses the same plain path as flatten, calling flatten_bang instead.
     */
    public IRubyObject call22_flatten_bang(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).flatten_bang();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. The receiver must still be a RubyArray for the cast to succeed,
     * even though only a status is read.
     */
    public IRubyObject call23_frozen_p(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).frozen_p();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. Whatever object hash returns is passed back unchanged.
     */
    public IRubyObject call24_hash(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).hash();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one argument, forwarded alone to include_p. A mismatch reaches checkArgumentCount
     * with the range 1 to 1.
     */
    public IRubyObject call25_include_p(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).include_p(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one argument, forwarded alone to index. No block is passed, so the plain path is
     * used.
     */
    public IRubyObject call26_index(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).index(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Only a missing argument is tested. One or more arguments are forwarded as an array to
     * indexes, with no upper bound.
     */
    public IRubyObject call27_indexes(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Zero arguments is the only count that fails here. It is reported through
        // checkArgumentCount with the range 1 to 1, while five arguments, for example, pass
        // straight through.
        if (args.length < 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).indexes(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero to two arguments plus a block go to initialize inside the pre/post bracket. With three
     * arguments, checkArgumentCount receives 0 to 2 and pre never runs.
     */
    public IRubyObject call28_initialize(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 2);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).initialize(args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Exactly one argument, the source object, passed alone to initialize_copy without a block.
     */
    public IRubyObject call29_initialize_copy(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).initialize_copy(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Same lower-bound-only test as indexes. One or more arguments go to insert as an array, and
     * zero arguments are reported with the range 1 to 1.
     */
    public IRubyObject call30_insert(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).insert(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. inspect's result is returned directly.
     */
    public IRubyObject call31_inspect(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).inspect();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero or one argument, passed as the whole array to join_m. An empty array reaches join_m
     * when no argument is given.
     */
    public IRubyObject call32_join_m(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        try {
            return ((RubyArray) self).join_m(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero or one argument, handled the same way as first: the array is forwarded whole, and two
     * or more arguments are rejected with the range 0 to 1.
     */
    public IRubyObject call33_last(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        try {
            return ((RubyArray) self).last(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. length is called on the cast receiver.
     */
    public IRubyObject call34_length(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).length();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. nitems is called on the cast receiver.
     */
    public IRubyObject call35_nitems(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).nitems();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Binary operator entry: exactly one operand, passed alone to op_and. The receiver is the left
     * side after the cast.
     */
    public IRubyObject call36_op_and(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).op_and(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one operand, passed alone to op_cmp. Its result is returned unchanged.
     */
    public IRubyObject call37_op_cmp(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).op_cmp(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one operand for op_diff. As with every binary operator here, the operand is not
     * checked or converted at this level.
     */
    public IRubyObject call38_op_diff(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).op_diff(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one operand for op_equal. The count check rejects both zero and two operands with
     * the range 1 to 1.
     */
    public IRubyObject call39_op_equal(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).op_equal(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one operand for op_or, on the plain path without callConfig.
     */
    public IRubyObject call40_op_or(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).op_or(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one operand for op_plus. The count check runs before the receiver is cast.
     */
    public IRubyObject call41_op_plus(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).op_plus(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one operand for op_times. How that operand is interpreted is left to op_times.
     */
    public IRubyObject call42_op_times(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).op_times(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one argument, the format, passed alone to pack.
     */
    public IRubyObject call43_pack(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).pack(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. A count other than zero reaches checkArgumentCount with the range
     * 0 to 0.
     */
    public IRubyObject call44_pop(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).pop();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * No count check at all: every length, including zero, is forwarded as an array to push_m, and
     * no block is passed.
     */
    public IRubyObject call45_push_m(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            return ((RubyArray) self).push_m(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one argument, forwarded alone to rassoc.
     */
    public IRubyObject call46_rassoc(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).rassoc(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. rb_clear is called on the cast receiver, and its result is
     * returned.
     */
    public IRubyObject call47_rb_clear(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).rb_clear();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments; the block is forwarded to reject inside the pre/post bracket. This matches
     * the structure of select.
     */
    public IRubyObject call48_reject(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).reject(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Zero arguments plus the block, wrapped in pre and post; reject_bang is called in the same
     * place reject is called above.
     */
    public IRubyObject call49_reject_bang(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).reject_bang(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Exactly one argument, the replacement source, passed alone to replace.
     */
    public IRubyObject call50_replace(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).replace(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. reverse is called on the cast receiver.
     */
    public IRubyObject call51_reverse(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).reverse();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. Uses the same path as reverse, calling reverse_bang instead.
     */
    public IRubyObject call52_reverse_bang(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).reverse_bang();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Iteration with zero arguments and a block, wrapped in pre and post. A redo escaping the
     * block is turned into a LocalJumpError only after it has propagated out of reverse_each.
     */
    public IRubyObject call53_reverse_each(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).reverse_each(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Exactly one argument, forwarded alone to rindex. Unlike the block-taking methods, no block
     * is passed.
     */
    public IRubyObject call54_rindex(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyArray) self).rindex(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments; the block goes to select inside the pre/post bracket.
     */
    public IRubyObject call55_select(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).select(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Zero arguments, no block. shift is called on the cast receiver.
     */
    public IRubyObject call56_shift(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).shift();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * One to three arguments, forwarded as an array to slice_bang. Zero or four arguments are
     * reported with the range 1 to 3.
     */
    public IRubyObject call57_slice_bang(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 3) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);
        }
        try {
            return ((RubyArray) self).slice_bang(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments; the block, if any, goes to sort inside the pre/post bracket. Any exception
     * from the block is rethrown only after post.
     */
    public IRubyObject call58_sort(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).sort(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Zero arguments plus the block, handled like sort but calling sort_bang.
     */
    public IRubyObject call59_sort_bang(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyArray) self).sort_bang(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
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
     * Zero arguments, no block. to_a's result is returned as is.
     */
    public IRubyObject call60_to_a(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).to_a();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. Follows the same path as to_a, calling to_ary.
     */
    public IRubyObject call61_to_ary(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).to_ary();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. to_s is called on the cast receiver.
     */
    public IRubyObject call62_to_s(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).to_s();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. Any error that transpose raises passes straight through, because
     * only return and redo jumps are caught.
     */
    public IRubyObject call63_transpose(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).transpose();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. uniq is called on the cast receiver.
     */
    public IRubyObject call64_uniq(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).uniq();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments, no block. Follows the same path as uniq, calling uniq_bang.
     */
    public IRubyObject call65_uniq_bang(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyArray) self).uniq_bang();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * No count check: any number of arguments, including none, is forwarded as an array to
     * unshift_m, in the same way as push_m.
     */
    public IRubyObject call66_unshift_m(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            return ((RubyArray) self).unshift_m(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * No count check and no block. Every argument is forwarded as an array to values_at, so an
     * empty call reaches it with an empty array.
     */
    public IRubyObject call67_values_at(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            return ((RubyArray) self).values_at(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Any number of arguments plus the block go to zip. Because there is no count check, pre runs
     * first on every invocation, as it does for create.
     */
    public IRubyObject call68_zip(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            // Both the argument array and the block are forwarded. If zip throws anything, the
            // handlers below run post before the exception leaves this method.
            result = ((RubyArray) self).zip(args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            RuntimeException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

}
