/*
 * Dispatches Ruby Hash method calls to RubyHash Java methods, choosing the target by a fixed
 * integer index. The constructor hands the index to JavaMethod. call switches on methodIndex and
 * hands off to one of forty wrappers. Each wrapper checks the argument count, casts the receiver
 * to RubyHash and calls one RubyHash method. Some wrappers put callConfig.pre before that call and
 * callConfig.post after it, and must reach post on every exit except a return targeted at this
 * method; the rest skip both. A return aimed here becomes the result, a stray redo becomes a
 * LocalJumpError, and sneakyThrow lets undeclared throwables escape.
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
 * An instance serves the single Hash method picked by the index it was built with; call's switch
 * recognises indexes 0 to 39 and treats anything else as an error.
 */
public class RubyHashInvoker extends JavaMethod {
    /**
     * Visibility and the index are passed unchanged to JavaMethod; call later switches on
     * methodIndex, so an index outside 0 to 39 makes every invocation of this instance fail.
     */
    public RubyHashInvoker(RubyModule implClass, Visibility visibility, int methodIndex) {
        super(implClass, visibility, methodIndex);
    }
    /**
     * Every case returns the wrapper's result directly, so control falls past the switch only when
     * no case matched. The clazz, name, args and block parameters are forwarded untouched;
     * argument counting is left to each wrapper, not done here.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
        case 0:
            return call0_create(context, self, clazz, name, args, block);
        case 1:
            return call1_default_proc(context, self, clazz, name, args, block);
        case 2:
            return call2_default_value_get(context, self, clazz, name, args, block);
        case 3:
            return call3_default_value_set(context, self, clazz, name, args, block);
        case 4:
            return call4_delete(context, self, clazz, name, args, block);
        case 5:
            return call5_delete_if(context, self, clazz, name, args, block);
        case 6:
            return call6_each(context, self, clazz, name, args, block);
        case 7:
            return call7_each_key(context, self, clazz, name, args, block);
        case 8:
            return call8_each_pair(context, self, clazz, name, args, block);
        case 9:
            return call9_each_value(context, self, clazz, name, args, block);
        case 10:
            return call10_empty_p(context, self, clazz, name, args, block);
        case 11:
            return call11_fetch(context, self, clazz, name, args, block);
        case 12:
            return call12_has_key_p(context, self, clazz, name, args, block);
        case 13:
            return call13_has_value_p(context, self, clazz, name, args, block);
        case 14:
            return call14_index(context, self, clazz, name, args, block);
        case 15:
            return call15_indices(context, self, clazz, name, args, block);
        case 16:
            return call16_initialize(context, self, clazz, name, args, block);
        case 17:
            return call17_initialize_copy(context, self, clazz, name, args, block);
        case 18:
            return call18_inspect(context, self, clazz, name, args, block);
        case 19:
            return call19_invert(context, self, clazz, name, args, block);
        case 20:
            return call20_keys(context, self, clazz, name, args, block);
        case 21:
            return call21_merge(context, self, clazz, name, args, block);
        case 22:
            return call22_merge_bang(context, self, clazz, name, args, block);
        case 23:
            return call23_op_aref(context, self, clazz, name, args, block);
        case 24:
            return call24_op_aset(context, self, clazz, name, args, block);
        case 25:
            return call25_op_equal(context, self, clazz, name, args, block);
        case 26:
            return call26_rb_clear(context, self, clazz, name, args, block);
        case 27:
            return call27_rb_size(context, self, clazz, name, args, block);
        case 28:
            return call28_rb_values(context, self, clazz, name, args, block);
        case 29:
            return call29_rehash(context, self, clazz, name, args, block);
        case 30:
            return call30_reject(context, self, clazz, name, args, block);
        case 31:
            return call31_reject_bang(context, self, clazz, name, args, block);
        case 32:
            return call32_replace(context, self, clazz, name, args, block);
        case 33:
            return call33_select(context, self, clazz, name, args, block);
        case 34:
            return call34_shift(context, self, clazz, name, args, block);
        case 35:
            return call35_sort(context, self, clazz, name, args, block);
        case 36:
            return call36_to_a(context, self, clazz, name, args, block);
        case 37:
            return call37_to_hash(context, self, clazz, name, args, block);
        case 38:
            return call38_to_s(context, self, clazz, name, args, block);
        case 39:
            return call39_values_at(context, self, clazz, name, args, block);
        }
        // Reached only for an unmatched index, for example 40 or -1; the error is built through
        // the runtime's newRuntimeError and thrown from here.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Hash");
    }
    /**
     * Passes the receiver, every argument and the block straight to the static RubyHash.create. No
     * count check runs here, so zero, one or many arguments all reach create, and no cast of self
     * is made.
     */
    public IRubyObject call0_create(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        IRubyObject rubyResult;
        // pre runs before the try so that each way out of the try below can be matched with
        // exactly one post, apart from a return whose target is this method.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            // self is handed over uncast, so no ClassCastException can arise in this wrapper
            // itself.
            rubyResult = RubyHash.create(self, args, block);
        } catch (JumpException.ReturnJump rj) {
            // A Ruby return whose target is this very method ends the call with the jump's value
            // as the result; a return meant for an outer method is rethrown after post.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo that escapes the delegated call has nothing here to restart, so it is
            // replaced by a LocalJumpError with reason redo, a nil value and the message
            // unexpected redo. The error is built first, post runs next, then the error is thrown.
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        // Normal completion is the only path that reaches here, since every catch block above
        // either returns or throws, so post runs once for this path.
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Takes no arguments and returns the receiver's default_proc, using the same pre and post
     * protocol as create.
     */
    public IRubyObject call1_default_proc(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // A nonzero count is handed to checkArgumentCount with bounds 0 and 0; for one argument
        // the check compares 1 against a maximum of 0, while the empty case skips the call
        // entirely.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            // The cast sits inside the try, so a receiver that is not a RubyHash raises
            // ClassCastException, which the Throwable handler rethrows after post.
            realSelf = (RubyHash)self;
            rubyResult = realSelf.default_proc();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Accepts zero or one argument and passes the whole array on, so default_value_get itself
     * decides what to do with or without a key.
     */
    public IRubyObject call2_default_value_get(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // Only a count above one is checked, with bounds 0 and 1; two arguments reach the check,
        // while zero or one go straight to the delegated call.
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.default_value_get(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Sets the default value from exactly one argument. No pre or post runs here, and only return
     * and redo jumps are caught, so any other throwable, including a failed cast, leaves this
     * method as is.
     */
    public IRubyObject call3_default_value_set(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // Counts other than one, such as 0 or 2, are passed to checkArgumentCount with bounds 1
        // and 1; args[0] is read only after this check.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.default_value_set(args[0]);
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // The redo is turned into the same LocalJumpError as in the framed wrappers, thrown
            // without any post step.
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Removes the entry for one key, passing the block along; the delegated call sits between pre
     * and post, so the block runs while that setup is in place.
     */
    public IRubyObject call4_delete(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // Exactly one argument, the key, is required; 0 or 2 arguments go to checkArgumentCount
        // with bounds 1 and 1.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // Only args[0] is passed, together with the caller's block.
            rubyResult = realSelf.delete(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Takes a block only and no arguments; the result is typed RubyHash because delete_if returns
     * one, and it is widened to IRubyObject on return.
     */
    public IRubyObject call5_delete_if(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        RubyHash rubyResult;
        // Any argument at all, e.g. a count of 1, sends the array to checkArgumentCount with
        // bounds 0 and 0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // The block is the only input besides the receiver; the jump handlers below treat
            // returns and redo raised from inside the block the same way as those from delete_if
            // itself.
            rubyResult = realSelf.delete_if(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Iterates with the caller's block under the pre and post protocol; like delete_if it takes no
     * arguments and yields a RubyHash result.
     */
    public IRubyObject call6_each(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        RubyHash rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // A return from inside the block that targets this method is caught below and its
            // value becomes the result, instead of the RubyHash each would have returned.
            rubyResult = realSelf.each(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Same shape as each: no arguments, the block forwarded to each_key, and pre and post around
     * the call.
     */
    public IRubyObject call7_each_key(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        RubyHash rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // A redo raised by the block during each_key escapes to the RedoJump handler below and
            // becomes a LocalJumpError.
            rubyResult = realSelf.each_key(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Forwards the block to each_pair under pre and post; the argument check and jump handling
     * match each.
     */
    public IRubyObject call8_each_pair(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        RubyHash rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // Any Java exception thrown while the block runs is caught by the Throwable handler,
            // which runs post before rethrowing it.
            rubyResult = realSelf.each_pair(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Forwards the block to each_value; with zero arguments the count check is skipped and the
     * call runs between pre and post.
     */
    public IRubyObject call9_each_value(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        RubyHash rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // The RubyHash result is returned only if no jump or exception interrupts the
            // iteration.
            rubyResult = realSelf.each_value(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Returns empty_p directly from inside the try, with no pre or post, so the only work besides
     * delegation is the count check and the cast.
     */
    public IRubyObject call10_empty_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        // A nonzero count goes to checkArgumentCount with bounds 0 and 0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            // The value is returned straight from the try; no local result variable is needed
            // because nothing runs after the call.
            return realSelf.empty_p();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Looks up a key with an optional second argument and the block, passing the whole array so
     * fetch sees one or two entries.
     */
    public IRubyObject call11_fetch(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // Both bounds are tested: 0 or 3 arguments reach checkArgumentCount with bounds 1 and 2,
        // while 1 or 2 skip it.
        if (args.length < 1 || args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // The block goes along with the array, so any return or redo raised from it is handled
            // by the catch blocks below, which run post first.
            rubyResult = realSelf.fetch(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Tests for one key; runs without pre or post and returns has_key_p's value directly.
     */
    public IRubyObject call12_has_key_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        // Any count other than one, e.g. none, is passed to checkArgumentCount with bounds 1 and 1
        // before args[0] is read.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            realSelf = (RubyHash)self;
            return realSelf.has_key_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Tests for one value; like has_key_p it has no pre or post and returns the delegated result
     * directly.
     */
    public IRubyObject call13_has_value_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            realSelf = (RubyHash)self;
            // Only args[0] is used; the block argument of this wrapper is ignored.
            return realSelf.has_value_p(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Passes exactly one argument to index and returns its result without pre or post.
     */
    public IRubyObject call14_index(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // A count of 0 or 2 is handed to checkArgumentCount with bounds 1 and 1 before args[0] is
        // read.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.index(args[0]);
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Passes the full argument array to indices with no count check at all, so an empty array or
     * many arguments all reach indices unchanged.
     */
    public IRubyObject call15_indices(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        try {
            realSelf = (RubyHash)self;
            // No pre or post surrounds this call, and throwables other than return and redo jumps
            // leave this method untouched.
            rubyResult = realSelf.indices(args);
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Runs initialize with zero or one argument plus the block, between pre and post.
     */
    public IRubyObject call16_initialize(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // Only more than one argument triggers the check, with bounds 0 and 1; two arguments reach
        // it, zero or one do not.
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // The whole array is passed, so initialize itself sees whether an argument was given,
            // alongside the block.
            rubyResult = realSelf.initialize(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Copies from exactly one source object, args[0], without pre or post; the result is whatever
     * initialize_copy returns.
     */
    public IRubyObject call17_initialize_copy(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // Zero or several arguments are handed to checkArgumentCount with bounds 1 and 1.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.initialize_copy(args[0]);
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Takes no arguments and returns inspect's result directly, with only return and redo jumps
     * handled.
     */
    public IRubyObject call18_inspect(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // Any argument sends the array to checkArgumentCount with bounds 0 and 0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.inspect();
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Returns invert's result for a call with no arguments; no pre or post runs.
     */
    public IRubyObject call19_invert(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            // A ClassCastException from the cast above is not caught here and reaches the caller
            // unchanged.
            rubyResult = realSelf.invert();
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Returns keys' result for a call with no arguments, using the unframed pattern.
     */
    public IRubyObject call20_keys(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            // The block is not passed on; keys receives nothing but the receiver.
            rubyResult = realSelf.keys();
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Merges with one other object and the block, between pre and post; the result is typed
     * RubyHash and widened on return.
     */
    public IRubyObject call21_merge(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        RubyHash rubyResult;
        // Zero or two arguments go to checkArgumentCount with bounds 1 and 1.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // Only args[0] and the block are passed; a return or redo raised by the block is
            // caught below, which runs post first.
            rubyResult = realSelf.merge(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Same shape as merge, but calls merge_bang; one argument plus the block, framed by pre and
     * post.
     */
    public IRubyObject call22_merge_bang(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        RubyHash rubyResult;
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // Any throwable from merge_bang, or from the block it was given, runs post before it
            // is rethrown.
            rubyResult = realSelf.merge_bang(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Handles element lookup with exactly one key and no pre or post.
     */
    public IRubyObject call23_op_aref(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // A count other than one, such as 2, is handed to checkArgumentCount with bounds 1 and 1
        // before args[0] is read.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.op_aref(args[0]);
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Handles element assignment, which requires exactly two arguments: the key in args[0] and the
     * value in args[1].
     */
    public IRubyObject call24_op_aset(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // Counts 0, 1 or 3 all reach checkArgumentCount with bounds 2 and 2; two arguments skip
        // it.
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            realSelf = (RubyHash)self;
            // The order matters: args[0] is passed first and args[1] second, matching op_aset's
            // two parameters.
            rubyResult = realSelf.op_aset(args[0], args[1]);
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Compares the receiver with one other object and returns op_equal's result; no pre or post
     * runs.
     */
    public IRubyObject call25_op_equal(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            realSelf = (RubyHash)self;
            // The argument is passed uncast; only self is required to be a RubyHash here.
            rubyResult = realSelf.op_equal(args[0]);
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Calls rb_clear with no arguments and returns its result; runs without pre or post.
     */
    public IRubyObject call26_rb_clear(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // Any argument count above zero goes to checkArgumentCount with bounds 0 and 0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.rb_clear();
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Returns rb_size's result for a call with no arguments, using the unframed pattern.
     */
    public IRubyObject call27_rb_size(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            // The block is ignored; rb_size receives nothing but the receiver.
            rubyResult = realSelf.rb_size();
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Returns rb_values' result for a call with no arguments, without pre or post.
     */
    public IRubyObject call28_rb_values(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.rb_values();
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Calls rehash on the receiver with no arguments and returns its result; no pre or post runs.
     */
    public IRubyObject call29_rehash(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            // Throwables other than return and redo jumps propagate from rehash without any
            // handling here.
            rubyResult = realSelf.rehash();
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Calls reject with the block under pre and post; like delete_if, the result is typed RubyHash
     * and widened on return.
     */
    public IRubyObject call30_reject(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        RubyHash rubyResult;
        // A nonzero count goes to checkArgumentCount with bounds 0 and 0 before pre runs, so no
        // post is needed for that path.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // A return from the block aimed at this method yields the jump's value instead of
            // reject's result.
            rubyResult = realSelf.reject(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Calls reject_bang with the block under pre and post; its result is kept as a plain
     * IRubyObject.
     */
    public IRubyObject call31_reject_bang(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // Exceptions and jumps from the block raised during reject_bang all pass through the
            // handlers below, each running post before leaving.
            rubyResult = realSelf.reject_bang(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Replaces the receiver's contents from exactly one argument, without pre or post.
     */
    public IRubyObject call32_replace(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        // Zero or two arguments go to checkArgumentCount with bounds 1 and 1 before args[0] is
        // read.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.replace(args[0]);
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Calls select with the block under pre and post; takes no arguments.
     */
    public IRubyObject call33_select(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // select receives only the block; the result is returned after post runs on the normal
            // path below.
            rubyResult = realSelf.select(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Calls shift on the receiver with no arguments and returns its value straight from the try,
     * without pre or post.
     */
    public IRubyObject call34_shift(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            return realSelf.shift();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Calls sort with the block under pre and post; the result is typed RubyArray, and it is
     * widened to IRubyObject on return.
     */
    public IRubyObject call35_sort(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        RubyArray rubyResult;
        // Any argument at all sends the array to checkArgumentCount with bounds 0 and 0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            realSelf = (RubyHash)self;
            // The block passed here is the one the Ruby caller supplied; a redo from it becomes a
            // LocalJumpError after post.
            rubyResult = realSelf.sort(block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            Throwable error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw sneakyThrow(error);
        } catch (Throwable t) {
            callConfig.post(context);
            throw sneakyThrow(t);
        }
        callConfig.post(context);
        return rubyResult;
    }
    /**
     * Returns to_a's result for a call with no arguments, using the unframed pattern.
     */
    public IRubyObject call36_to_a(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.to_a();
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Returns to_hash's result for a call with no arguments; no pre or post runs.
     */
    public IRubyObject call37_to_hash(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.to_hash();
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Returns to_s's result for a call with no arguments, with only return and redo jumps handled.
     */
    public IRubyObject call38_to_s(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            realSelf = (RubyHash)self;
            rubyResult = realSelf.to_s();
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }
    /**
     * Passes every argument to values_at with no count check, so any number of keys, including
     * none, reaches values_at unchanged.
     */
    public IRubyObject call39_values_at(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        RubyHash realSelf;
        IRubyObject rubyResult;
        try {
            realSelf = (RubyHash)self;
            // No pre or post runs here; the array is handed over as received.
            rubyResult = realSelf.values_at(args);
            return rubyResult;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw sneakyThrow(runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo"));
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown as the same object
        // with no runtime check. Callers write throw sneakyThrow(...) only so the compiler sees
        // that branch end, since this line never completes normally.
        throw (T) thrown;
    }
}
