/*
 * Routes each call of a Kernel method to a static RubyKernel method, picking the target by the
 * integer methodIndex fixed at construction. The call method switches on that index to one of
 * sixty-five callN_ methods. Each of those checks the argument count, hands self and the arguments
 * or block to RubyKernel, and turns non-local jumps into a result or an error. A ReturnJump aimed
 * at this invoker becomes the return value, any other ReturnJump is rethrown, and a RedoJump
 * becomes a LocalJumpError. 35 of the methods wrap the RubyKernel call between callConfig.pre and
 * callConfig.post, and the finally block keeps that pair balanced.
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
 * Declares no fields of its own. The method index, visibility and implementation class go to
 * JavaMethod through the constructor, and every call picks its target from that index alone.
 */
public class RubyKernelInvoker extends JavaMethod {

    /**
     * The index given here decides, for the life of this object, which case of call runs. An index
     * outside 0 to 64 is accepted here and only fails later, when call is invoked.
     */
    public RubyKernelInvoker(RubyModule implementationClass, Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }

    /**
     * Dispatches on methodIndex to the matching callN_ method and passes all six parameters
     * unchanged. The case number and the N in each method name are the same; for example, index 13
     * reaches call13_eval and index 64 reaches call64_warn.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
        case 0: return call0_abort(context, self, clazz, name, args, block);
        case 1: return call1_at_exit(context, self, clazz, name, args, block);
        case 2: return call2_autoload(context, self, clazz, name, args, block);
        case 3: return call3_autoload_p(context, self, clazz, name, args, block);
        case 4: return call4_backquote(context, self, clazz, name, args, block);
        case 5: return call5_binding(context, self, clazz, name, args, block);
        case 6: return call6_block_given_p(context, self, clazz, name, args, block);
        case 7: return call7_callcc(context, self, clazz, name, args, block);
        case 8: return call8_caller(context, self, clazz, name, args, block);
        case 9: return call9_chomp(context, self, clazz, name, args, block);
        case 10: return call10_chomp_bang(context, self, clazz, name, args, block);
        case 11: return call11_chop(context, self, clazz, name, args, block);
        case 12: return call12_chop_bang(context, self, clazz, name, args, block);
        case 13: return call13_eval(context, self, clazz, name, args, block);
        case 14: return call14_exec(context, self, clazz, name, args, block);
        case 15: return call15_exit(context, self, clazz, name, args, block);
        case 16: return call16_exit_bang(context, self, clazz, name, args, block);
        case 17: return call17_fork(context, self, clazz, name, args, block);
        case 18: return call18_getc(context, self, clazz, name, args, block);
        case 19: return call19_gets(context, self, clazz, name, args, block);
        case 20: return call20_global_variables(context, self, clazz, name, args, block);
        case 21: return call21_gsub(context, self, clazz, name, args, block);
        case 22: return call22_gsub_bang(context, self, clazz, name, args, block);
        case 23: return call23_lambda(context, self, clazz, name, args, block);
        case 24: return call24_load(context, self, clazz, name, args, block);
        case 25: return call25_local_variables(context, self, clazz, name, args, block);
        case 26: return call26_loop(context, self, clazz, name, args, block);
        case 27: return call27_method_missing(context, self, clazz, name, args, block);
        case 28: return call28_new_array(context, self, clazz, name, args, block);
        case 29: return call29_new_float(context, self, clazz, name, args, block);
        case 30: return call30_new_integer(context, self, clazz, name, args, block);
        case 31: return call31_new_string(context, self, clazz, name, args, block);
        case 32: return call32_open(context, self, clazz, name, args, block);
        case 33: return call33_p(context, self, clazz, name, args, block);
        case 34: return call34_print(context, self, clazz, name, args, block);
        case 35: return call35_printf(context, self, clazz, name, args, block);
        case 36: return call36_proc(context, self, clazz, name, args, block);
        case 37: return call37_proc_1_9(context, self, clazz, name, args, block);
        case 38: return call38_putc(context, self, clazz, name, args, block);
        case 39: return call39_puts(context, self, clazz, name, args, block);
        case 40: return call40_raise(context, self, clazz, name, args, block);
        case 41: return call41_rand(context, self, clazz, name, args, block);
        case 42: return call42_rbCatch(context, self, clazz, name, args, block);
        case 43: return call43_rbThrow(context, self, clazz, name, args, block);
        case 44: return call44_readline(context, self, clazz, name, args, block);
        case 45: return call45_readlines(context, self, clazz, name, args, block);
        case 46: return call46_require(context, self, clazz, name, args, block);
        case 47: return call47_scan(context, self, clazz, name, args, block);
        case 48: return call48_select(context, self, clazz, name, args, block);
        case 49: return call49_set_trace_func(context, self, clazz, name, args, block);
        case 50: return call50_singleton_method_added(context, self, clazz, name, args, block);
        case 51: return call51_singleton_method_removed(context, self, clazz, name, args, block);
        case 52: return call52_singleton_method_undefined(context, self, clazz, name, args, block);
        case 53: return call53_sleep(context, self, clazz, name, args, block);
        case 54: return call54_split(context, self, clazz, name, args, block);
        case 55: return call55_sprintf(context, self, clazz, name, args, block);
        case 56: return call56_srand(context, self, clazz, name, args, block);
        case 57: return call57_sub(context, self, clazz, name, args, block);
        case 58: return call58_sub_bang(context, self, clazz, name, args, block);
        case 59: return call59_system(context, self, clazz, name, args, block);
        case 60: return call60_test(context, self, clazz, name, args, block);
        case 61: return call61_trace_var(context, self, clazz, name, args, block);
        case 62: return call62_trap(context, self, clazz, name, args, block);
        case 63: return call63_untrace_var(context, self, clazz, name, args, block);
        case 64: return call64_warn(context, self, clazz, name, args, block);
        default:
            // Reached for any index below 0 or above 64. newRuntimeError builds the error, and
            // throwing it means the switch needs no return after the last case.
            throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Kernel");
        }
    }

    /**
     * Accepts zero or one argument and passes the whole array to RubyKernel.abort. No callConfig
     * pre/post pair is opened here, so nothing has to be closed when the call leaves by any path.
     */
    public IRubyObject call0_abort(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // The range check is reached only for two or more arguments. Zero or one skips it,
            // while three arguments, for example, call it with the range 0 to 1.
            if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
            try {
                return RubyKernel.abort(self,args);
            } catch (JumpException.ReturnJump rj) {
                // Compares the jump's target with this invoker by identity. A return aimed here
                // ends the call with the value it carries; a return aimed at another frame is
                // rethrown and keeps unwinding to that frame.
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                // A redo cannot restart a native method, so it is turned into a LocalJumpError
                // with the reason redo, nil as the value, and the message unexpected redo.
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Takes no arguments and hands only self and the block to RubyKernel.at_exit, between
     * callConfig.pre and callConfig.post.
     */
    public IRubyObject call1_at_exit(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // This check comes before pre, so a call with the wrong count leaves before pre has run
        // and no post is owed.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        // pre receives self, the implementation class, the arity, the name, the args, the block
        // and this invoker. The post in the finally below balances it on every exit except a
        // return aimed at this invoker.
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.at_exit(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            // Runs on a normal return, on a rethrown ReturnJump, on the redo LocalJumpError and on
            // any other exception from RubyKernel.at_exit. Only the targeted-return branch clears
            // the flag.
            if (post) callConfig.post(context);
        }
     }

    /**
     * Needs exactly two arguments, passed separately as args[0] and args[1]. The block is handed
     * to pre but not forwarded to RubyKernel.autoload.
     */
    public IRubyObject call2_autoload(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Both indexes are read only after this check. A one-element array, for example, reaches
        // checkArgumentCount with the range 2 to 2 before args[1] is touched.
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.autoload(self,args[0],args[1]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            // Balances the pre above on every path but the targeted return, including when the
            // redo branch throws its LocalJumpError.
            if (post) callConfig.post(context);
        }
     }

    /**
     * Forwards the single argument to RubyKernel.autoload_p without a pre/post pair. Because the
     * count check sits inside the outer try, it shares the same unwinding path as the call.
     */
    public IRubyObject call3_autoload_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.autoload_p(self,args[0]);
            } catch (JumpException.ReturnJump rj) {
                // Only a ReturnJump whose target is this exact invoker is absorbed here; every
                // other ReturnJump continues outward unchanged.
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Requires exactly one argument, passed as args[0] to RubyKernel.backquote. The block is not
     * passed on along this path.
     */
    public IRubyObject call4_backquote(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // Zero or two arguments reach the range 1 to 1 check; a single argument goes straight
            // to the call.
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.backquote(self,args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Passes self and the block to RubyKernel.binding between pre and post, and requires zero
     * arguments.
     */
    public IRubyObject call5_binding(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        // pre is called outside the try, so an exception thrown by pre itself escapes without
        // running the finally and without a post.
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.binding(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            // Skipped only when the targeted-return branch has cleared the flag; a ReturnJump that
            // is rethrown still runs post before it propagates.
            if (post) callConfig.post(context);
        }
     }

    /**
     * Uses the same pre/post shape as binding: no arguments, self and the block forwarded, and the
     * value from RubyKernel.block_given_p returned directly.
     */
    public IRubyObject call6_block_given_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.block_given_p(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    // The value carried by the jump is cast to IRubyObject, so a jump aimed at
                    // this invoker has to carry a Ruby object.
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Wrapped in pre/post with no arguments. A ReturnJump that surfaces while RubyKernel.callcc
     * runs is matched against this invoker like any other.
     */
    public IRubyObject call7_callcc(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.callcc(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            // Also runs when RubyKernel.callcc lets any exception other than the two jump types
            // escape, because the catches here handle only those two.
            if (post) callConfig.post(context);
        }
     }

    /**
     * Allows zero or one argument and passes the whole array plus the block, so RubyKernel.caller
     * receives the optional argument as an array of length 0 or 1.
     */
    public IRubyObject call8_caller(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // For example, a call with two arguments reaches the check with the range 0 to 1, while a
        // call with none or one goes straight to pre.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.caller(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Accepts zero or one argument; the full array and the block go to RubyKernel.chomp between
     * pre and post.
     */
    public IRubyObject call9_chomp(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.chomp(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            // Also runs when RubyKernel.chomp throws, since only a return aimed at this invoker
            // clears the flag.
            if (post) callConfig.post(context);
        }
     }

    /**
     * Follows the same argument rule as chomp, zero or one, and forwards the array whole with the
     * block to RubyKernel.chomp_bang.
     */
    public IRubyObject call10_chomp_bang(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Reached only for two or more arguments, for example two, which calls it with the range 0
        // to 1.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.chomp_bang(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Takes no arguments; only self and the block reach RubyKernel.chop, so args is used solely
     * for the count check and for pre.
     */
    public IRubyObject call11_chop(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.chop(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Mirrors chop for RubyKernel.chop_bang: zero arguments, with pre and post around the call.
     */
    public IRubyObject call12_chop_bang(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.chop_bang(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Takes one to four arguments and forwards the array and the block to RubyKernel.eval between
     * pre and post.
     */
    public IRubyObject call13_eval(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Both bounds are tested before the range check runs. For example, zero or five arguments
        // reach checkArgumentCount with the range 1 to 4, while two arguments skip it.
        if (args.length < 1 || args.length > 4) Arity.checkArgumentCount(context.getRuntime(), args, 1, 4);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.eval(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                // A jump raised anywhere beneath RubyKernel.eval is matched here. Only one aimed
                // at this invoker becomes the result; any other keeps unwinding past this frame.
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Forwards the whole argument array to RubyKernel.exec with no pre/post pair and no block.
     */
    public IRubyObject call14_exec(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // Only a lower bound is tested. Zero arguments reach the check with the range 1 to 1,
            // while one, two or more skip it and pass through unchanged.
            if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.exec(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Accepts zero or one argument and forwards the array to RubyKernel.exit without pre/post.
     * Anything RubyKernel.exit throws, other than the two jump types, passes straight through.
     */
    public IRubyObject call15_exit(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
            try {
                return RubyKernel.exit(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Same shape as exit, for RubyKernel.exit_bang: zero or one argument, no pre/post, no block.
     */
    public IRubyObject call16_exit_bang(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
            try {
                return RubyKernel.exit_bang(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Receives a block, but unlike the methods that use pre/post it calls RubyKernel.fork
     * directly. Only the zero-argument count is checked first.
     */
    public IRubyObject call17_fork(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                return RubyKernel.fork(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Takes no arguments and forwards only self. The block parameter goes nowhere on this path.
     */
    public IRubyObject call18_getc(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                return RubyKernel.getc(self);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Accepts zero or one argument and hands the whole array to RubyKernel.gets. A call with two
     * arguments, for example, reaches the check with the range 0 to 1.
     */
    public IRubyObject call19_gets(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
            try {
                return RubyKernel.gets(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Takes no arguments and returns RubyKernel.global_variables(self) unchanged unless a jump
     * intervenes.
     */
    public IRubyObject call20_global_variables(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                return RubyKernel.global_variables(self);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * One or two arguments plus the block go to RubyKernel.gsub between pre and post.
     */
    public IRubyObject call21_gsub(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Zero and three arguments both pass the guard and reach the range 1 to 2 check; one or
        // two go straight on to pre.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.gsub(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Same one-to-two argument rule as gsub, forwarding to RubyKernel.gsub_bang between pre and
     * post.
     */
    public IRubyObject call22_gsub_bang(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.gsub_bang(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            // Balances pre even when RubyKernel.gsub_bang throws a Ruby exception, because that
            // exception is not one of the two caught jump types.
            if (post) callConfig.post(context);
        }
     }

    /**
     * Takes no arguments; self and the block go to RubyKernel.lambda between pre and post.
     */
    public IRubyObject call23_lambda(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.lambda(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    // Returning here leaves through the finally with the flag already false, so
                    // this path is the only one on which pre has no matching post.
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * One or two arguments plus the block are forwarded to RubyKernel.load between pre and post.
     */
    public IRubyObject call24_load(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // For example, a call with three arguments reaches the check with the range 1 to 2 before
        // pre is called.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.load(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Takes zero arguments, forwards self only, and uses no pre/post; the outer finally adds no
     * work.
     */
    public IRubyObject call25_local_variables(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            try {
                return RubyKernel.local_variables(self);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Takes no arguments; the block goes to RubyKernel.loop between pre and post.
     */
    public IRubyObject call26_loop(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.loop(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                // A RedoJump that escapes RubyKernel.loop still ends here as a LocalJumpError. The
                // finally then runs post, because the flag stays true on this path.
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * The only method with pre/post that has no count check: any number of arguments, including
     * none, passes to pre and then to RubyKernel.method_missing along with the block.
     */
    public IRubyObject call27_method_missing(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.method_missing(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Requires exactly one argument, passed as args[0] to RubyKernel.new_array, with no block and
     * no pre/post.
     */
    public IRubyObject call28_new_array(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.new_array(self,args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Requires exactly one argument, passed as args[0] to RubyKernel.new_float; zero or two
     * arguments reach the range 1 to 1 check instead.
     */
    public IRubyObject call29_new_float(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.new_float(self,args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Requires exactly one argument for RubyKernel.new_integer, with no block and no pre/post;
     * args[0] is read only after the count check.
     */
    public IRubyObject call30_new_integer(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.new_integer(self,args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Requires exactly one argument, handed as args[0] to RubyKernel.new_string, with the same
     * jump handling as the other unwrapped methods.
     */
    public IRubyObject call31_new_string(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.new_string(self,args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * One to three arguments and the block go to RubyKernel.open between pre and post. Four
     * arguments, for example, reach the check with the range 1 to 3.
     */
    public IRubyObject call32_open(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.open(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            // Runs after RubyKernel.open returns or throws, unless a return aimed at this invoker
            // has cleared the flag.
            if (post) callConfig.post(context);
        }
     }

    /**
     * Has no count check at all: any array, empty or not, goes straight to RubyKernel.p without
     * pre/post.
     */
    public IRubyObject call33_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            try {
                return RubyKernel.p(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Like p, forwards an argument array of any length to RubyKernel.print with no count check and
     * no pre/post.
     */
    public IRubyObject call34_print(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            try {
                return RubyKernel.print(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Passes every argument, including none, to RubyKernel.printf; no count check is made before
     * the call.
     */
    public IRubyObject call35_printf(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            try {
                return RubyKernel.printf(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Takes no arguments; self and the block go to RubyKernel.proc between pre and post.
     */
    public IRubyObject call36_proc(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.proc(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Same shape as proc, but forwards to RubyKernel.proc_1_9; zero arguments are required.
     */
    public IRubyObject call37_proc_1_9(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.proc_1_9(self,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            // Balances the pre above on normal return, on a rethrown jump and on the redo error
            // alike.
            if (post) callConfig.post(context);
        }
     }

    /**
     * Requires exactly one argument, passed as args[0] to RubyKernel.putc, with no pre/post.
     */
    public IRubyObject call38_putc(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.putc(self,args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Forwards an argument array of any length, including an empty one, to RubyKernel.puts without
     * a count check.
     */
    public IRubyObject call39_puts(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            try {
                return RubyKernel.puts(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Accepts zero to three arguments plus the block, between pre and post. Any exception that
     * leaves RubyKernel.raise still runs post in the finally.
     */
    public IRubyObject call40_raise(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only the upper bound matters: four arguments reach the check with the range 0 to 3,
        // while an empty array goes straight to pre.
        if (args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.raise(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Accepts zero or one argument and forwards the whole array to RubyKernel.rand without
     * pre/post.
     */
    public IRubyObject call41_rand(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
            try {
                return RubyKernel.rand(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Requires exactly one argument, passed as args[0] with the block to RubyKernel.rbCatch
     * between pre and post.
     */
    public IRubyObject call42_rbCatch(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.rbCatch(self,args[0],block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                // A ReturnJump aimed at another frame passes through this catch. Because the flag
                // is still true, post runs before it propagates.
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * One or two arguments go as an array with the block to RubyKernel.rbThrow between pre and
     * post.
     */
    public IRubyObject call43_rbThrow(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Zero or three arguments, for example, reach the range 1 to 2 check before pre is called.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.rbThrow(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Accepts zero or one argument and forwards the array to RubyKernel.readline with no block and
     * no pre/post.
     */
    public IRubyObject call44_readline(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
            try {
                return RubyKernel.readline(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Follows the same zero-or-one rule as readline, forwarding the array to RubyKernel.readlines.
     */
    public IRubyObject call45_readlines(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
            try {
                return RubyKernel.readlines(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Requires exactly one argument, passed as args[0] with the block to RubyKernel.require
     * between pre and post.
     */
    public IRubyObject call46_require(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.require(self,args[0],block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            // Runs whether the required code returns normally or throws, unless a return aimed at
            // this invoker cleared the flag.
            if (post) callConfig.post(context);
        }
     }

    /**
     * Requires exactly one argument, passed as args[0] with the block to RubyKernel.scan between
     * pre and post.
     */
    public IRubyObject call47_scan(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.scan(self,args[0],block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Accepts one to four arguments and forwards the whole array to RubyKernel.select, with no
     * block and no pre/post.
     */
    public IRubyObject call48_select(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // Zero or five arguments, for example, reach the range 1 to 4 check; counts from one
            // to four skip it.
            if (args.length < 1 || args.length > 4) Arity.checkArgumentCount(context.getRuntime(), args, 1, 4);
            try {
                return RubyKernel.select(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Requires exactly one argument, handed as args[0] with the block to RubyKernel.set_trace_func
     * between pre and post.
     */
    public IRubyObject call49_set_trace_func(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.set_trace_func(self,args[0],block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Requires exactly one argument, passed as args[0] with the block to
     * RubyKernel.singleton_method_added between pre and post.
     */
    public IRubyObject call50_singleton_method_added(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.singleton_method_added(self,args[0],block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Same shape as singleton_method_added, forwarding args[0] and the block to
     * RubyKernel.singleton_method_removed.
     */
    public IRubyObject call51_singleton_method_removed(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.singleton_method_removed(self,args[0],block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Same shape again, forwarding exactly one argument and the block to
     * RubyKernel.singleton_method_undefined between pre and post.
     */
    public IRubyObject call52_singleton_method_undefined(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.singleton_method_undefined(self,args[0],block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Accepts zero or one argument and forwards the array to RubyKernel.sleep without pre/post.
     */
    public IRubyObject call53_sleep(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
            try {
                return RubyKernel.sleep(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Accepts zero to two arguments and forwards the array and the block to RubyKernel.split
     * between pre and post.
     */
    public IRubyObject call54_split(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only three or more arguments reach the range 0 to 2 check; an empty array goes straight
        // to pre.
        if (args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 0, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.split(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Forwards the whole array to RubyKernel.sprintf without pre/post.
     */
    public IRubyObject call55_sprintf(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // Only a lower bound is tested: an empty array reaches the check with the range 1 to
            // 1, while one or more arguments skip it.
            if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.sprintf(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Accepts zero or one argument and forwards the array to RubyKernel.srand without pre/post.
     */
    public IRubyObject call56_srand(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
            try {
                return RubyKernel.srand(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * One or two arguments plus the block go to RubyKernel.sub between pre and post.
     */
    public IRubyObject call57_sub(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.sub(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Same one-to-two argument rule as sub, forwarding to RubyKernel.sub_bang with the block.
     */
    public IRubyObject call58_sub_bang(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.sub_bang(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Forwards the whole array to RubyKernel.system without pre/post.
     */
    public IRubyObject call59_system(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // As with exec, only zero arguments reach the range 1 to 1 check; any larger count
            // passes through unchanged.
            if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.system(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * Accepts two or three arguments and forwards the array to RubyKernel.test without pre/post.
     */
    public IRubyObject call60_test(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            // For example, one or four arguments reach the range 2 to 3 check, while two or three
            // go straight to the call.
            if (args.length < 2 || args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 2, 3);
            try {
                return RubyKernel.test(self,args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

    /**
     * One or two arguments and the block go to RubyKernel.trace_var between pre and post.
     */
    public IRubyObject call61_trace_var(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.trace_var(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * One or two arguments and the block go to RubyKernel.trap between pre and post.
     */
    public IRubyObject call62_trap(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.trap(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            // Balances the pre above for every exit except the targeted return, so that pre and
            // post stay paired.
            if (post) callConfig.post(context);
        }
     }

    /**
     * One or two arguments and the block go to RubyKernel.untrace_var, using the same pre/post
     * pair as trace_var.
     */
    public IRubyObject call63_untrace_var(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, (JavaMethod)this);
        // a return that targets this method leaves without callConfig.post
        boolean post = true;
        try {
            try {
                return RubyKernel.untrace_var(self,args,block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                    post = false;
                    return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                }
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {
            if (post) callConfig.post(context);
        }
     }

    /**
     * Requires exactly one argument, passed as args[0] to RubyKernel.warn, with no block and no
     * pre/post.
     */
    public IRubyObject call64_warn(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        try {
            if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            try {
                return RubyKernel.warn(self,args[0]);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject) rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby __ruby__ = context.getRuntime();
                // As in every method here, a redo that reaches this invoker is reported as a
                // LocalJumpError with nil as its value.
                throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");
            }
        } finally {}
     }

}
