/*
 * Routes each call of a Ruby-visible Thread method to one RubyThread operation, chosen by the
 * methodIndex fixed when the invoker is built. call switches on that index to one of 35 callN
 * methods. Each callN handles its own argument count, invokes an instance method on the receiver
 * cast to RubyThread or a static RubyThread method with the receiver passed in, and turns
 * control-flow jumps into results or errors. Six of them, the ones that hand the block on, bracket
 * the target with callConfig.pre and callConfig.post. Every other throwable leaves unchanged
 * through rethrow, so Ruby exceptions and jumps aimed at outer frames keep their identity.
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
 * Builds on JavaMethod, which supplies the methodIndex, callConfig and arity fields and
 * getImplementationClass used below; an instance serves only the one entry its methodIndex
 * selects.
 */
public class RubyThreadInvoker extends JavaMethod {
    /**
     * methodIndex must lie between 0 and 34 to match a case; any other value is accepted here and
     * fails only when call runs.
     */
    public RubyThreadInvoker(RubyModule implementationClass, Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }

    /**
     * Every invocation of the bound method comes through here, so the index is fixed for the life
     * of the instance. The name and clazz arguments are passed on but not used for routing.
     */
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Each case returns directly, so control reaches the code after the switch only on an
        // unmatched index; adding an entry takes a new case here plus a matching callN method.
        switch (methodIndex) {
        case  0: return call0_abort_on_exception(context, receiver, clazz, name, args, block);
        case  1: return call1_abort_on_exception_set(context, receiver, clazz, name, args, block);
        case  2: return call2_abort_on_exception_set_x(context, receiver, clazz, name, args, block);
        case  3: return call3_abort_on_exception_x(context, receiver, clazz, name, args, block);
        case  4: return call4_alive_p(context, receiver, clazz, name, args, block);
        case  5: return call5_critical(context, receiver, clazz, name, args, block);
        case  6: return call6_critical_set(context, receiver, clazz, name, args, block);
        case  7: return call7_current(context, receiver, clazz, name, args, block);
        case  8: return call8_group(context, receiver, clazz, name, args, block);
        case  9: return call9_initialize(context, receiver, clazz, name, args, block);
        case 10: return call10_inspect(context, receiver, clazz, name, args, block);
        case 11: return call11_join(context, receiver, clazz, name, args, block);
        case 12: return call12_key_p(context, receiver, clazz, name, args, block);
        case 13: return call13_keys(context, receiver, clazz, name, args, block);
        // Indexes 14 and 15 both lead to kill but to different targets: 14 takes one argument and
        // the block and calls the static form with the receiver, 15 takes none and calls the
        // instance form.
        case 14: return call14_kill(context, receiver, clazz, name, args, block);
        case 15: return call15_kill(context, receiver, clazz, name, args, block);
        case 16: return call16_kill_bang(context, receiver, clazz, name, args, block);
        case 17: return call17_list(context, receiver, clazz, name, args, block);
        case 18: return call18_main(context, receiver, clazz, name, args, block);
        case 19: return call19_newInstance(context, receiver, clazz, name, args, block);
        case 20: return call20_op_aref(context, receiver, clazz, name, args, block);
        case 21: return call21_op_aset(context, receiver, clazz, name, args, block);
        case 22: return call22_pass(context, receiver, clazz, name, args, block);
        case 23: return call23_priority(context, receiver, clazz, name, args, block);
        case 24: return call24_priority_set(context, receiver, clazz, name, args, block);
        case 25: return call25_raise(context, receiver, clazz, name, args, block);
        case 26: return call26_run(context, receiver, clazz, name, args, block);
        case 27: return call27_s_exit(context, receiver, clazz, name, args, block);
        case 28: return call28_safe_level(context, receiver, clazz, name, args, block);
        case 29: return call29_start(context, receiver, clazz, name, args, block);
        case 30: return call30_status(context, receiver, clazz, name, args, block);
        case 31: return call31_stop(context, receiver, clazz, name, args, block);
        case 32: return call32_stop_p(context, receiver, clazz, name, args, block);
        case 33: return call33_value(context, receiver, clazz, name, args, block);
        case 34: return call34_wakeup(context, receiver, clazz, name, args, block);
        }
        // Reached only when methodIndex is outside 0 to 34, for example 35; the error is built by
        // the runtime and names the Thread class so the bad binding can be traced.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Thread");
    }

    public IRubyObject call0_abort_on_exception(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The runtime is fetched only on the two paths that need it, the failed count check and
        // the redo conversion; a correct call never looks it up.
        Ruby runtime;
        try {
            // The length is compared first, so a correct call skips checkArgumentCount; only a
            // mismatch, such as one argument here, reaches it with the allowed range 0 to 0, and
            // it decides the outcome.
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                // The receiver is cast to RubyThread; if it is another kind of object, the
                // ClassCastException passes through the outer catch and rethrow unchanged.
                return ((RubyThread)receiver).abort_on_exception();
            } catch (JumpException.ReturnJump rj) {
                // A return jump whose target is this invoker ends here and its value becomes the
                // method's result; a jump aimed elsewhere is thrown again so an enclosing frame
                // can take it, and the outer catch passes it on unchanged.
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                // A redo cannot resume at this level, so it becomes a LocalJumpError with reason
                // redo and nil as its value; that error then also goes out through rethrow.
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            // rethrow always throws, so this throw statement never completes; it only lets the
            // compiler see that the method ends on this path.
            throw rethrow(t);
        }
    }

    /**
     * Takes exactly one argument; with zero or two arguments the count check is reached with range
     * 1 to 1 before args[0] is read.
     */
    public IRubyObject call1_abort_on_exception_set(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 1) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 1, 1);
            try {
                // The single argument goes on as is; any conversion or validation of the value is
                // left to RubyThread.
                return ((RubyThread)receiver).abort_on_exception_set(args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static counterpart of call1: the receiver is passed in uncast rather than cast, so this
     * layer imposes no type on it.
     */
    public IRubyObject call2_abort_on_exception_set_x(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 1) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 1, 1);
            try {
                return RubyThread.abort_on_exception_set_x(receiver, args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Zero-argument static form; like call2 it hands the receiver over without a cast.
     */
    public IRubyObject call3_abort_on_exception_x(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return RubyThread.abort_on_exception_x(receiver);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Zero-argument query on the cast receiver; the result object comes back from RubyThread
     * untouched.
     */
    public IRubyObject call4_alive_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).alive_p();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static read with no arguments; the receiver goes in uncast, so this layer places no type
     * requirement on it.
     */
    public IRubyObject call5_critical(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return RubyThread.critical(receiver);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static setter taking one argument; args[0] is passed with the receiver in that order and
     * without conversion.
     */
    public IRubyObject call6_critical_set(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 1) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 1, 1);
            try {
                return RubyThread.critical_set(receiver, args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static call with no arguments; because the receiver is not cast, any receiver object gets
     * through this layer.
     */
    public IRubyObject call7_current(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return RubyThread.current(receiver);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Instance getter on the cast receiver, guarded by the same zero-argument check as call4.
     */
    public IRubyObject call8_group(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).group();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * No count check here: the whole args array and the block go to initialize, so any number of
     * arguments reaches it. pre runs before the try, so if pre itself throws, post is never
     * called.
     */
    public IRubyObject call9_initialize(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        IRubyObject result;
        // pre gets the implementation class rather than the clazz argument, along with arity,
        // name, args, block and this; the normal exit and the Throwable catch each call post once
        // to pair with it.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try {
            try {
                result = ((RubyThread)receiver).initialize(args, block);
            } catch (JumpException.ReturnJump rj) {
                // a return aimed at this method ends the call without post
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
        } catch (Throwable t) {
            // post runs before the rethrow, so the pre call is paired even when initialize throws
            // or a redo is converted into an error.
            callConfig.post(context);
            throw rethrow(t);
        }
        // Normal exit: the result is stored first, then post runs outside the try, so an exception
        // raised by post itself does not trigger a second post.
        callConfig.post(context);
        return result;
    }

    /**
     * Instance call with no arguments; the value from inspect is returned unchanged.
     */
    public IRubyObject call10_inspect(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).inspect();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts zero or one argument. Only more than one, for example two, reaches
     * checkArgumentCount with range 0 to 1, and the array goes whole to join, so zero arguments
     * arrive as an empty array.
     */
    public IRubyObject call11_join(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length > 1) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 1);
            try {
                return ((RubyThread)receiver).join(args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * One key argument, passed to key_p on the cast receiver; guarded like the other
     * single-argument entries.
     */
    public IRubyObject call12_key_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 1) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 1, 1);
            try {
                return ((RubyThread)receiver).key_p(args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Zero-argument instance call; the collection built by keys is returned as RubyThread produced
     * it.
     */
    public IRubyObject call13_keys(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).keys();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Unlike call9, the count check sits inside the outer try and before pre, so a rejected count
     * reaches neither pre nor post. The inner catch rethrows and the outer catch rethrows again,
     * and each leaves the throwable unchanged.
     */
    public IRubyObject call14_kill(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        IRubyObject result;
        try {
            if (args.length != 1) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 1, 1);
            // pre runs only after the count has been confirmed as one, so pre and post are only
            // done for a call that reached the target.
            callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

            try {
                try {
                    // The static kill gets the receiver uncast, the single argument and the block;
                    // the block is why this entry needs the pre/post bracket.
                    result = RubyThread.kill(receiver, args[0], block);
                } catch (JumpException.ReturnJump rj) {
                    if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                    throw rj;
                } catch (JumpException.RedoJump rj) {
                    runtime = context.getRuntime();
                    throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                }
            } catch (Throwable t) {
                // post before rethrowing keeps the pair balanced on the error path; the outer
                // catch below does not call post again.
                callConfig.post(context);
                throw rethrow(t);
            }
            callConfig.post(context);
            return result;

        } catch (Throwable t) {
            // Catches both a failed count check and whatever the inner catch rethrew; it calls no
            // post, so a call that already ran post is not paired twice.
            throw rethrow(t);
        }
    }

    /**
     * Second kill entry, index 15: no arguments, instance form on the cast receiver, and no block
     * or pre/post, unlike index 14.
     */
    public IRubyObject call15_kill(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).kill();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Zero-argument instance call on the cast receiver, with the same jump handling as the other
     * plain getters.
     */
    public IRubyObject call16_kill_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).kill_bang();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static call with no arguments; the receiver is passed uncast and the returned object is
     * handed back directly.
     */
    public IRubyObject call17_list(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return RubyThread.list(receiver);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static call with no arguments, same shape as call17 apart from the target.
     */
    public IRubyObject call18_main(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return RubyThread.main(receiver);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same layout as call9: no count check, the full args array and the block go to the static
     * target with the receiver, and pre/post bracket the call.
     */
    public IRubyObject call19_newInstance(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        IRubyObject result;
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try {
            try {
                result = RubyThread.newInstance(receiver, args, block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
        } catch (Throwable t) {
            callConfig.post(context);
            throw rethrow(t);
        }
        callConfig.post(context);
        return result;
    }

    /**
     * One key argument looked up on the cast receiver; with zero or two arguments
     * checkArgumentCount is reached with range 1 to 1 first.
     */
    public IRubyObject call20_op_aref(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 1) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 1, 1);
            try {
                return ((RubyThread)receiver).op_aref(args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Exactly two arguments, forwarded as args[0] then args[1]; one or three arguments reach
     * checkArgumentCount with range 2 to 2 before either is read.
     */
    public IRubyObject call21_op_aset(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 2) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 2, 2);
            try {
                return ((RubyThread)receiver).op_aset(args[0], args[1]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static call with no arguments; the receiver goes in uncast and the result is returned
     * unchanged.
     */
    public IRubyObject call22_pass(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return RubyThread.pass(receiver);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Zero-argument getter on the cast receiver; the result is whatever object priority returns.
     */
    public IRubyObject call23_priority(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).priority();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * One-argument setter on the cast receiver; args[0] is forwarded without conversion.
     */
    public IRubyObject call24_priority_set(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 1) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 1, 1);
            try {
                return ((RubyThread)receiver).priority_set(args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The count check runs before pre and outside any try, so two or more arguments reach
     * checkArgumentCount with range 0 to 1 before pre; zero or one go on in the array together
     * with the block.
     */
    public IRubyObject call25_raise(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        IRubyObject result;
        if (args.length > 1) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 1);
        // From here on, post runs on both the normal and the Throwable exits, as in call9.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try {
            try {
                result = ((RubyThread)receiver).raise(args, block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
        } catch (Throwable t) {
            callConfig.post(context);
            throw rethrow(t);
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Zero-argument instance call on the cast receiver, guarded and wrapped like the other
     * getters.
     */
    public IRubyObject call26_run(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).run();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same layout as call14: count check inside the outer try, then pre, the static target with
     * the receiver and block, and post on both exits. The arguments are checked to be empty but
     * are not passed on.
     */
    public IRubyObject call27_s_exit(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        IRubyObject result;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

            try {
                try {
                    result = RubyThread.s_exit(receiver, block);
                } catch (JumpException.ReturnJump rj) {
                    if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                    throw rj;
                } catch (JumpException.RedoJump rj) {
                    runtime = context.getRuntime();
                    throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
                }
            } catch (Throwable t) {
                callConfig.post(context);
                throw rethrow(t);
            }
            callConfig.post(context);
            return result;

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Zero-argument instance getter on the cast receiver, with no pre/post since no block is
     * passed.
     */
    public IRubyObject call28_safe_level(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).safe_level();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Shaped like call19, differing only in the target: the args and block are passed whole and
     * uncounted, and pre/post bracket the call.
     */
    public IRubyObject call29_start(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        IRubyObject result;
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try {
            try {
                result = RubyThread.start(receiver, args, block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }
        } catch (Throwable t) {
            callConfig.post(context);
            throw rethrow(t);
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Zero-argument instance getter; the status object comes straight from RubyThread.
     */
    public IRubyObject call30_status(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).status();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static call with no arguments and no block, so no pre/post is done.
     */
    public IRubyObject call31_stop(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return RubyThread.stop(receiver);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Zero-argument instance query on the cast receiver.
     */
    public IRubyObject call32_stop_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).stop_p();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Zero-argument instance call; whatever value returns, or throws, passes through the same jump
     * handling as the other entries.
     */
    public IRubyObject call33_value(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).value();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Last entry, index 34: zero-argument instance call on the cast receiver.
     */
    public IRubyObject call34_wakeup(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        Ruby runtime;
        try {
            if (args.length != 0) Arity.checkArgumentCount(runtime = context.getRuntime(), args, 0, 0);
            try {
                return ((RubyThread)receiver).wakeup();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable unchanged, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so nothing is checked and the original object is
        // thrown; at each throw rethrow(t) call site T is inferred as RuntimeException, which lets
        // checked throwables pass without a throws clause.
        throw (T) thrown;
    }
}
