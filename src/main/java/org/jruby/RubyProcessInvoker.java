/*
 * Routes Ruby calls on the Process module to static methods of RubyProcess through one JavaMethod
 * subclass, with each instance running a single target chosen by its method index. The call entry
 * point switches on methodIndex and forwards to one of 34 callN methods. Each callN checks the
 * argument count, passes the receiver plus the arguments or block its target needs, and returns
 * the target's result. A ReturnJump aimed at this invoker becomes a normal return value, and a
 * RedoJump becomes a LocalJumpError. Only times also brackets its call with callConfig.pre and
 * callConfig.post; the others use no state beyond the inherited fields.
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
 * One class serves every Process method in the switch. Adding a method means a new case and a new
 * callN method, with the case number kept in step with the index the instance is built with.
 */
public class RubyProcessInvoker extends JavaMethod {
    /**
     * Stores nothing itself: the module, visibility and index all go to JavaMethod, and call later
     * switches on the inherited methodIndex.
     */
    public RubyProcessInvoker(RubyModule implementationClass, Visibility visibility, int index) {
        super(implementationClass, visibility, index);
    }

    /**
     * Entry point for every invocation. The clazz argument is never forwarded, name is used only
     * by times for callConfig.pre, and the block reaches only fork and times.
     */
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Every case returns directly, so none falls through into the next. For methodIndex 23
        // control goes to call23_setpriority and nothing after the switch runs.
        switch(methodIndex) {
        case 0: return call0_detach(context, receiver, clazz, name, args, block);
        case 1: return call1_egid(context, receiver, clazz, name, args, block);
        case 2: return call2_egid_set(context, receiver, clazz, name, args, block);
        case 3: return call3_euid(context, receiver, clazz, name, args, block);
        case 4: return call4_euid_set(context, receiver, clazz, name, args, block);
        case 5: return call5_exit_bang(context, receiver, clazz, name, args, block);
        case 6: return call6_fork(context, receiver, clazz, name, args, block);
        case 7: return call7_getpgid(context, receiver, clazz, name, args, block);
        case 8: return call8_getpgrp(context, receiver, clazz, name, args, block);
        case 9: return call9_getpriority(context, receiver, clazz, name, args, block);
        case 10: return call10_getrlimit(context, receiver, clazz, name, args, block);
        case 11: return call11_gid(context, receiver, clazz, name, args, block);
        case 12: return call12_gid_set(context, receiver, clazz, name, args, block);
        case 13: return call13_groups(context, receiver, clazz, name, args, block);
        case 14: return call14_groups_set(context, receiver, clazz, name, args, block);
        case 15: return call15_initgroups(context, receiver, clazz, name, args, block);
        case 16: return call16_kill(context, receiver, clazz, name, args, block);
        case 17: return call17_maxgroups(context, receiver, clazz, name, args, block);
        case 18: return call18_maxgroups_set(context, receiver, clazz, name, args, block);
        case 19: return call19_pid(context, receiver, clazz, name, args, block);
        case 20: return call20_ppid(context, receiver, clazz, name, args, block);
        case 21: return call21_setpgid(context, receiver, clazz, name, args, block);
        case 22: return call22_setpgrp(context, receiver, clazz, name, args, block);
        case 23: return call23_setpriority(context, receiver, clazz, name, args, block);
        case 24: return call24_setrlimit(context, receiver, clazz, name, args, block);
        case 25: return call25_setsid(context, receiver, clazz, name, args, block);
        case 26: return call26_times(context, receiver, clazz, name, args, block);
        case 27: return call27_uid(context, receiver, clazz, name, args, block);
        case 28: return call28_uid_set(context, receiver, clazz, name, args, block);
        case 29: return call29_wait(context, receiver, clazz, name, args, block);
        case 30: return call30_wait2(context, receiver, clazz, name, args, block);
        case 31: return call31_waitall(context, receiver, clazz, name, args, block);
        case 32: return call32_waitpid(context, receiver, clazz, name, args, block);
        case 33: return call33_waitpid2(context, receiver, clazz, name, args, block);
        }
        // Reached only when methodIndex matches none of 0 through 33, for example a negative
        // index. The error is thrown rather than returned, so no caller gets null from this
        // method.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Process");
    }

    /**
     * detach takes exactly one argument and forwards it to RubyProcess.detach; the block is not
     * passed on.
     */
    public IRubyObject call0_detach(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The length test runs first, so a correct call skips the Arity call. With two arguments
        // the count goes to Arity.checkArgumentCount with the range 1..1, and that check sits
        // before args[0] so a short array is handled before indexing.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            // The receiver is handed over as the object the method was called on; the Ruby result
            // is whatever RubyProcess.detach returns.
            return RubyProcess.detach(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            // This is an identity comparison: only a return whose target is this very invoker is
            // unwrapped into a result. A jump aimed at any other frame is rethrown unchanged so
            // that frame can handle it.
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // No block body here can be restarted, so the redo becomes a LocalJumpError with
            // reason "redo", nil as its value and the message "unexpected redo".
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * egid takes no arguments; any extra argument sends the count to the 0..0 check, and only the
     * receiver is forwarded.
     */
    public IRubyObject call1_egid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.egid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Setter for egid: the single argument is passed on, and whatever RubyProcess.egid_set returns
     * becomes the Ruby result.
     */
    public IRubyObject call2_egid_set(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return RubyProcess.egid_set(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Same zero-argument shape as egid, forwarding only the receiver to RubyProcess.euid.
     */
    public IRubyObject call3_euid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.euid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument setter forwarding to RubyProcess.euid_set. A call with no argument fails the
     * 1..1 test before args[0] is read.
     */
    public IRubyObject call4_euid_set(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return RubyProcess.euid_set(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * exit! accepts zero or one argument and forwards the whole array, so RubyProcess.exit_bang
     * itself handles the empty case.
     */
    public IRubyObject call5_exit_bang(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only an excess is tested here because zero is allowed. With 2 arguments, 2 > 1 triggers
        // the check against 0..1, while 0 or 1 arguments skip it.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        try {
            return RubyProcess.exit_bang(receiver, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * fork takes no positional arguments and is one of only two methods that forward the caller's
     * block.
     */
    public IRubyObject call6_fork(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            // The args array is not passed; after the 0..0 test only the receiver and the block
            // reach RubyProcess.fork.
            return RubyProcess.fork(receiver, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * getpgid takes exactly one argument, forwarded as args[0].
     */
    public IRubyObject call7_getpgid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return RubyProcess.getpgid(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * getpgrp takes no arguments and forwards only the receiver.
     */
    public IRubyObject call8_getpgrp(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.getpgrp(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * getpriority requires two arguments, passed in order as args[0] and args[1].
     */
    public IRubyObject call9_getpriority(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // A call with one argument gives 1 != 2, so the check against 2..2 runs before args[1] is
        // read.
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        try {
            return RubyProcess.getpriority(receiver, args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * getrlimit takes exactly one argument, forwarded as args[0].
     */
    public IRubyObject call10_getrlimit(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return RubyProcess.getrlimit(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * gid takes no arguments and forwards only the receiver.
     */
    public IRubyObject call11_gid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.gid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * gid= takes one argument, forwarded unchanged to RubyProcess.gid_set.
     */
    public IRubyObject call12_gid_set(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return RubyProcess.gid_set(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * groups takes no arguments; the Ruby result is whatever RubyProcess.groups returns.
     */
    public IRubyObject call13_groups(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.groups(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * groups= takes one argument, passed as a single object to RubyProcess.groups_set.
     */
    public IRubyObject call14_groups_set(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return RubyProcess.groups_set(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * initgroups requires two arguments, passed in order; a call with three gives 3 != 2 and goes
     * to the 2..2 check.
     */
    public IRubyObject call15_initgroups(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        try {
            return RubyProcess.initgroups(receiver, args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * kill has no count check here: the whole array, even when empty, goes to RubyProcess.kill, so
     * deciding how many arguments are acceptable is left to that method.
     */
    public IRubyObject call16_kill(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // Passing args as one array rather than as single elements is what lets the callee
            // take a variable number of arguments.
            return RubyProcess.kill(receiver, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * maxgroups takes no arguments and forwards only the receiver.
     */
    public IRubyObject call17_maxgroups(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.maxgroups(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * maxgroups= takes one argument, forwarded to RubyProcess.maxgroups_set.
     */
    public IRubyObject call18_maxgroups_set(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return RubyProcess.maxgroups_set(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * pid takes no arguments and forwards only the receiver.
     */
    public IRubyObject call19_pid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.pid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * ppid takes no arguments and forwards only the receiver.
     */
    public IRubyObject call20_ppid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.ppid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * setpgid requires two arguments, forwarded in order as args[0] and args[1].
     */
    public IRubyObject call21_setpgid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        try {
            return RubyProcess.setpgid(receiver, args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * setpgrp takes no arguments and forwards only the receiver.
     */
    public IRubyObject call22_setpgrp(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.setpgrp(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * setpriority is the only three-argument method here.
     */
    public IRubyObject call23_setpriority(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // A call with two arguments gives 2 != 3, so the check against 3..3 runs before args[2] is
        // read.
        if (args.length != 3) Arity.checkArgumentCount(context.getRuntime(), args, 3, 3);
        try {
            return RubyProcess.setpriority(receiver, args[0], args[1], args[2]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * setrlimit, like kill and the wait family, has no count check and passes the whole array on.
     */
    public IRubyObject call24_setrlimit(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // Any arity rule for setrlimit therefore lives in RubyProcess.setrlimit, not in this
            // invoker.
            return RubyProcess.setrlimit(receiver, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * setsid takes no arguments and forwards only the receiver.
     */
    public IRubyObject call25_setsid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.setsid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * times is the only method here that sets up a frame through callConfig before its call, so
     * every way out except a return aimed at this invoker calls callConfig.post.
     */
    public IRubyObject call26_times(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        // pre gets getImplementationClass() rather than the clazz argument, along with the
        // inherited arity, name, args and block. It runs after the count check, so a call stopped
        // by that check leaves before pre and needs no post.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
           // The result is kept in a local so post can run before it is returned.
           result = RubyProcess.times(receiver, block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method hands back its value directly, without post
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            // post runs before the rethrow so the frame is released while the jump travels to its
            // target.
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // The error is built while the frame is still in place, then post releases the frame,
            // then the error is thrown.
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Java tries catch clauses in order, so a ReturnJump or RedoJump is handled above and
            // never gets here. Any other exception or error still releases the frame before it
            // propagates.
            callConfig.post(context);
            throw t;
        }
        // On normal completion post runs once, after the call returns, and the stored result is
        // handed back.
        callConfig.post(context);
        return result;
    }

    /**
     * uid takes no arguments and forwards only the receiver.
     */
    public IRubyObject call27_uid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.uid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * uid= takes one argument, forwarded to RubyProcess.uid_set.
     */
    public IRubyObject call28_uid_set(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return RubyProcess.uid_set(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * wait passes the whole array without a count check, so RubyProcess.wait handles both the
     * empty and the non-empty case.
     */
    public IRubyObject call29_wait(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // As with every callN method, the block argument is not forwarded here.
            return RubyProcess.wait(receiver, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * wait2 has the same unchecked array shape as wait, forwarding to RubyProcess.wait2.
     */
    public IRubyObject call30_wait2(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            return RubyProcess.wait2(receiver, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * waitall takes no arguments; an extra argument gives 1 != 0 and goes to the 0..0 check.
     */
    public IRubyObject call31_waitall(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return RubyProcess.waitall(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * waitpid forwards the whole array without a count check, leaving argument validation to
     * RubyProcess.waitpid.
     */
    public IRubyObject call32_waitpid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            return RubyProcess.waitpid(receiver, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * waitpid2 is case 33, the highest index the switch accepts, and forwards the whole array like
     * waitpid.
     */
    public IRubyObject call33_waitpid2(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // The same jump translation as the other methods wraps this call, with no pre or post
            // step.
            return RubyProcess.waitpid2(receiver, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

}
