/*
 * Routes Ruby calls on IO objects to Java methods of RubyIO by a numeric index. call switches on
 * the inherited methodIndex to one of 48 callN_ methods. Each of those checks the argument count
 * against that method's allowed range, then does one of two things: it casts self to RubyIO and
 * calls an instance method, or it hands self to a static RubyIO method. Each method also turns
 * Ruby control flow that surfaces as Java exceptions into a result or an error. Five of them, for
 * each_byte, each_line, foreach, initialize and open, also bracket the call with callConfig.pre
 * and callConfig.post.
 */
package org.jruby;

/**
 * Inherits the fields methodIndex, callConfig and arity and the method getImplementationClass from
 * JavaMethod. All of them are read below but none is declared in this class.
 */
public class RubyIOInvoker extends org.jruby.internal.runtime.methods.JavaMethod {

    /**
     * Passes its three arguments straight to the JavaMethod constructor; this class declares no
     * fields of its own. The switch in call has a branch only for methodIndex values 0 through 47.
     */
    public RubyIOInvoker(org.jruby.RubyModule implementationClass, org.jruby.runtime.Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }

    /**
     * Single entry point for every IO method this class serves. Each case is a direct call with
     * clazz, name, args and block forwarded unchanged, so the index alone decides which RubyIO
     * operation runs. For example, methodIndex 7 runs call7_fcntl, which requires exactly two
     * arguments, and methodIndex 47 runs call47_write, which requires one.
     */
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // Each case returns, so no case falls through into the next; only an index with no case
        // reaches the statement after the switch.
        switch (this.methodIndex) {
        case 0:
            return call0_binmode(context, self, clazz, name, args, block);
        case 1:
            return call1_close(context, self, clazz, name, args, block);
        case 2:
            return call2_close_write(context, self, clazz, name, args, block);
        case 3:
            return call3_closed_p(context, self, clazz, name, args, block);
        case 4:
            return call4_each_byte(context, self, clazz, name, args, block);
        case 5:
            return call5_each_line(context, self, clazz, name, args, block);
        case 6:
            return call6_eof_p(context, self, clazz, name, args, block);
        case 7:
            return call7_fcntl(context, self, clazz, name, args, block);
        case 8:
            return call8_fileno(context, self, clazz, name, args, block);
        case 9:
            return call9_flush(context, self, clazz, name, args, block);
        case 10:
            return call10_foreach(context, self, clazz, name, args, block);
        case 11:
            return call11_fsync(context, self, clazz, name, args, block);
        case 12:
            return call12_getc(context, self, clazz, name, args, block);
        case 13:
            return call13_gets(context, self, clazz, name, args, block);
        case 14:
            return call14_initialize(context, self, clazz, name, args, block);
        case 15:
            return call15_initialize_copy(context, self, clazz, name, args, block);
        case 16:
            return call16_lineno(context, self, clazz, name, args, block);
        case 17:
            return call17_lineno_set(context, self, clazz, name, args, block);
        case 18:
            return call18_op_concat(context, self, clazz, name, args, block);
        case 19:
            return call19_open(context, self, clazz, name, args, block);
        case 20:
            return call20_pid(context, self, clazz, name, args, block);
        case 21:
            return call21_pipe(context, self, clazz, name, args, block);
        case 22:
            return call22_popen(context, self, clazz, name, args, block);
        case 23:
            return call23_pos(context, self, clazz, name, args, block);
        case 24:
            return call24_pos_set(context, self, clazz, name, args, block);
        case 25:
            return call25_print(context, self, clazz, name, args, block);
        case 26:
            return call26_printf(context, self, clazz, name, args, block);
        case 27:
            return call27_putc(context, self, clazz, name, args, block);
        case 28:
            return call28_puts(context, self, clazz, name, args, block);
        case 29:
            return call29_read(context, self, clazz, name, args, block);
        // Index 29 and index 30 both serve a method named read. Index 29 forwards to the instance
        // method with any number of arguments, while index 30 forwards to the static RubyIO.read
        // with one to three arguments and the block. The same instance/static split holds for
        // readlines at 33 and 34.
        case 30:
            return call30_read(context, self, clazz, name, args, block);
        case 31:
            return call31_readchar(context, self, clazz, name, args, block);
        case 32:
            return call32_readline(context, self, clazz, name, args, block);
        case 33:
            return call33_readlines(context, self, clazz, name, args, block);
        case 34:
            return call34_readlines(context, self, clazz, name, args, block);
        case 35:
            return call35_readpartial(context, self, clazz, name, args, block);
        case 36:
            return call36_reopen(context, self, clazz, name, args, block);
        case 37:
            return call37_rewind(context, self, clazz, name, args, block);
        case 38:
            return call38_seek(context, self, clazz, name, args, block);
        case 39:
            return call39_select(context, self, clazz, name, args, block);
        case 40:
            return call40_sync(context, self, clazz, name, args, block);
        case 41:
            return call41_sync_set(context, self, clazz, name, args, block);
        case 42:
            return call42_sysread(context, self, clazz, name, args, block);
        case 43:
            return call43_syswrite(context, self, clazz, name, args, block);
        case 44:
            return call44_to_io(context, self, clazz, name, args, block);
        case 45:
            return call45_tty_p(context, self, clazz, name, args, block);
        case 46:
            return call46_ungetc(context, self, clazz, name, args, block);
        case 47:
            return call47_write(context, self, clazz, name, args, block);
        }
        // Reached only when methodIndex is outside 0 through 47. The runtime builds the error with
        // the class name IO in its message, and it is thrown in place of a result.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: IO");
    }

    /**
     * Forwards to RubyIO.binmode with no arguments and no block. This shape recurs in each method
     * without the pre/post bracket: a count guard, a cast of self inside the try, and three catch
     * clauses for returns, redo and everything else.
     */
    public org.jruby.runtime.builtin.IRubyObject call0_binmode(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // The length test comes first so a correct call never enters checkArgumentCount. With
        // bounds 0 and 0, any nonzero count, such as 1 or 3, is handed to checkArgumentCount along
        // with the runtime and the array.
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        // The cast of self to RubyIO sits inside the try. A ClassCastException from a receiver
        // that is not a RubyIO therefore also goes through the Throwable clause and rethrow.
        try {
            return ((RubyIO)(self)).binmode();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            // A ReturnJump whose target is this invoker ends here, and the value it carries
            // becomes the method's result. One aimed at another frame is thrown on unchanged so
            // that frame can catch it.
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            // A redo that escapes the method body has no loop to restart at this level. It is
            // turned into a LocalJumpError with the reason redo, a nil value and the message
            // unexpected redo.
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            // Both jump types are caught in the earlier clauses, because Java rejects a catch for
            // a subclass placed after one for its superclass, and Throwable covers both. Whatever
            // reaches this clause, checked or not, leaves unchanged through rethrow; the throw
            // keyword in front tells the compiler this branch ends.
            throw rethrow(t);
        }
    }

    /**
     * Forwards to RubyIO.close() with exactly zero arguments. It has the same guard and catch
     * structure as binmode and no pre/post bracket.
     */
    public org.jruby.runtime.builtin.IRubyObject call1_close(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).close();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to close_write with exactly zero arguments; the block is not passed on.
     */
    public org.jruby.runtime.builtin.IRubyObject call2_close_write(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).close_write();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to closed_p with exactly zero arguments. The Java name ends in _p where the
     * Ruby-level name would carry a question mark.
     */
    public org.jruby.runtime.builtin.IRubyObject call3_closed_p(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).closed_p();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to each_byte with the block. Unlike the zero-argument methods above, it brackets
     * the call with callConfig.pre and callConfig.post, and their effect lives in the inherited
     * configuration rather than in this class.
     */
    public org.jruby.runtime.builtin.IRubyObject call4_each_byte(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        // pre gets the receiver, getImplementationClass() rather than the clazz argument, the
        // inherited arity, the name, the argument array, the block, a null and this invoker. It
        // runs only after the count guard.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // Declared before the try so that the normal path can leave the try, run post, and only
        // then return the stored value.
        org.jruby.runtime.builtin.IRubyObject result;
        try {
            result = ((RubyIO)(self)).each_byte(block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                // For a return aimed at another frame, post runs before the jump is rethrown,
                // pairing it with the pre call made above.
                callConfig.post(context);
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            // The LocalJumpError is built first, while the state set up by pre is still in place.
            // post runs next, and only then is the error thrown.
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (java.lang.Throwable t) {
            // post comes before rethrow here too, so a failure inside each_byte, including a
            // ClassCastException from the cast, still reaches post.
            callConfig.post(context);
            throw rethrow(t);
        }
        // Normal exit: post runs once after each_byte has returned, and then the stored result is
        // returned.
        callConfig.post(context);
        return result;
    }

    /**
     * Uses the same pre/post bracket as each_byte and accepts zero or one argument. The whole args
     * array and the block go to each_line. The guard tests only the upper bound, since an array
     * length cannot be negative. With two arguments, checkArgumentCount is called with bounds 0
     * and 1.
     */
    public org.jruby.runtime.builtin.IRubyObject call5_each_line(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length > 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        org.jruby.runtime.builtin.IRubyObject result;
        try {
            result = ((RubyIO)(self)).each_line(args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                callConfig.post(context);
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (java.lang.Throwable t) {
            callConfig.post(context);
            throw rethrow(t);
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Forwards to eof_p with exactly zero arguments. No block is passed and there is no pre/post
     * bracket.
     */
    public org.jruby.runtime.builtin.IRubyObject call6_eof_p(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).eof_p();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Requires exactly two arguments and passes them to fcntl as separate parameters rather than
     * as the array. A call with 1 or 3 arguments goes to checkArgumentCount with bounds 2 and 2
     * before args[0] or args[1] is read.
     */
    public org.jruby.runtime.builtin.IRubyObject call7_fcntl(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return ((RubyIO)(self)).fcntl(args[0], args[1]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to fileno with exactly zero arguments; the structure matches binmode.
     */
    public org.jruby.runtime.builtin.IRubyObject call8_fileno(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).fileno();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to flush with exactly zero arguments; the block is not passed on.
     */
    public org.jruby.runtime.builtin.IRubyObject call9_flush(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).flush();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Calls the static RubyIO.foreach inside the pre/post bracket. Only an empty list is checked:
     * zero arguments go to checkArgumentCount with bounds 1 and 1, while two or more skip that
     * call and reach foreach as they are.
     */
    public org.jruby.runtime.builtin.IRubyObject call10_foreach(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        org.jruby.runtime.builtin.IRubyObject result;
        try {
            // self is passed without a cast, as in the other static targets, so no
            // ClassCastException can come from this invoker here.
            result = RubyIO.foreach(self, args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                callConfig.post(context);
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (java.lang.Throwable t) {
            callConfig.post(context);
            throw rethrow(t);
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Forwards to fsync with exactly zero arguments and no pre/post bracket.
     */
    public org.jruby.runtime.builtin.IRubyObject call11_fsync(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).fsync();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to getc with exactly zero arguments; any nonzero count is sent to
     * checkArgumentCount with bounds 0 and 0.
     */
    public org.jruby.runtime.builtin.IRubyObject call12_getc(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).getc();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts zero or one argument and hands the whole array to gets, so gets sees an array of
     * length 0 or 1 and no block.
     */
    public org.jruby.runtime.builtin.IRubyObject call13_gets(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length > 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        try {
            return ((RubyIO)(self)).gets(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts one or two arguments, tested at both ends, and calls the instance method initialize
     * with the array and the block inside the pre/post bracket. For example, three arguments fail
     * the upper test and are sent to checkArgumentCount with bounds 1 and 2, and so do zero
     * arguments.
     */
    public org.jruby.runtime.builtin.IRubyObject call14_initialize(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1 || args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        org.jruby.runtime.builtin.IRubyObject result;
        try {
            result = ((RubyIO)(self)).initialize(args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                callConfig.post(context);
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (java.lang.Throwable t) {
            callConfig.post(context);
            throw rethrow(t);
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Requires exactly one argument and passes args[0] alone to initialize_copy, not the array;
     * there is no pre/post bracket.
     */
    public org.jruby.runtime.builtin.IRubyObject call15_initialize_copy(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyIO)(self)).initialize_copy(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to lineno with exactly zero arguments.
     */
    public org.jruby.runtime.builtin.IRubyObject call16_lineno(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).lineno();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Requires exactly one argument and passes args[0] to lineno_set. A call with 0 or 2 arguments
     * goes to checkArgumentCount with bounds 1 and 1 first.
     */
    public org.jruby.runtime.builtin.IRubyObject call17_lineno_set(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyIO)(self)).lineno_set(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Requires exactly one argument and passes it alone to op_concat. Any other count is sent to
     * checkArgumentCount with bounds 1 and 1.
     */
    public org.jruby.runtime.builtin.IRubyObject call18_op_concat(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyIO)(self)).op_concat(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Calls the static RubyIO.open with self uncast, the array of one or two arguments, and the
     * block. It is one of the five methods wrapped in callConfig.pre and callConfig.post.
     */
    public org.jruby.runtime.builtin.IRubyObject call19_open(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1 || args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        org.jruby.runtime.builtin.IRubyObject result;
        try {
            // The block goes straight to the static method. post runs on the normal and rethrow
            // paths after this call, just as it does around each_byte.
            result = RubyIO.open(self, args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                callConfig.post(context);
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (java.lang.Throwable t) {
            callConfig.post(context);
            throw rethrow(t);
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Forwards to pid with exactly zero arguments.
     */
    public org.jruby.runtime.builtin.IRubyObject call20_pid(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).pid();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Calls the static RubyIO.pipe with self only, after requiring zero arguments. Neither the
     * empty args array nor the block is forwarded.
     */
    public org.jruby.runtime.builtin.IRubyObject call21_pipe(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return RubyIO.pipe(self);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Calls the static RubyIO.popen with one or two arguments and the block. Unlike open, it has
     * no pre/post bracket, so only the three catch clauses wrap it.
     */
    public org.jruby.runtime.builtin.IRubyObject call22_popen(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1 || args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        try {
            return RubyIO.popen(self, args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to pos with exactly zero arguments.
     */
    public org.jruby.runtime.builtin.IRubyObject call23_pos(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).pos();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Requires exactly one argument and passes args[0] to pos_set. A count of 0 or 2 goes to
     * checkArgumentCount with bounds 1 and 1.
     */
    public org.jruby.runtime.builtin.IRubyObject call24_pos_set(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyIO)(self)).pos_set(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Has no count guard: any number of arguments, including none, goes to print as one array. The
     * jump handling still applies.
     */
    public org.jruby.runtime.builtin.IRubyObject call25_print(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        try {
            return ((RubyIO)(self)).print(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Only an empty list reaches checkArgumentCount, with bounds 1 and 1. One or more arguments
     * skip the check and go to printf as one array.
     */
    public org.jruby.runtime.builtin.IRubyObject call26_printf(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyIO)(self)).printf(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Requires exactly one argument and passes it alone to putc.
     */
    public org.jruby.runtime.builtin.IRubyObject call27_putc(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyIO)(self)).putc(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Like print, has no count guard, so zero or more arguments go to puts as one array.
     */
    public org.jruby.runtime.builtin.IRubyObject call28_puts(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        try {
            return ((RubyIO)(self)).puts(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Has no count guard: the instance method read receives the array whatever its length, without
     * the block.
     */
    public org.jruby.runtime.builtin.IRubyObject call29_read(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        try {
            return ((RubyIO)(self)).read(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Checks both ends for one to three arguments and calls the static RubyIO.read with self, the
     * array and the block. For example, four arguments fail the upper test and go to
     * checkArgumentCount with bounds 1 and 3.
     */
    public org.jruby.runtime.builtin.IRubyObject call30_read(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1 || args.length > 3) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);
        }
        try {
            return RubyIO.read(self, args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to readchar with exactly zero arguments.
     */
    public org.jruby.runtime.builtin.IRubyObject call31_readchar(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).readchar();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts zero or one argument and hands the array to readline. Two or more are sent to
     * checkArgumentCount with bounds 0 and 1.
     */
    public org.jruby.runtime.builtin.IRubyObject call32_readline(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length > 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        try {
            return ((RubyIO)(self)).readline(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts zero or one argument and calls the instance readlines without the block; index 34
     * covers the static form.
     */
    public org.jruby.runtime.builtin.IRubyObject call33_readlines(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length > 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        try {
            return ((RubyIO)(self)).readlines(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts one or two arguments and calls the static RubyIO.readlines with self uncast, the
     * array and the block. There is no pre/post bracket.
     */
    public org.jruby.runtime.builtin.IRubyObject call34_readlines(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1 || args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        try {
            return RubyIO.readlines(self, args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts one or two arguments, tested at both ends, and hands the array to readpartial
     * without the block.
     */
    public org.jruby.runtime.builtin.IRubyObject call35_readpartial(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1 || args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        try {
            return ((RubyIO)(self)).readpartial(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts one or two arguments and hands the array to reopen; zero or three arguments go to
     * checkArgumentCount with bounds 1 and 2.
     */
    public org.jruby.runtime.builtin.IRubyObject call36_reopen(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1 || args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        try {
            return ((RubyIO)(self)).reopen(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to rewind with exactly zero arguments.
     */
    public org.jruby.runtime.builtin.IRubyObject call37_rewind(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).rewind();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts one or two arguments and hands the array to seek. Both bounds are tested in the
     * guard, so a count of 0 or 3 reaches checkArgumentCount.
     */
    public org.jruby.runtime.builtin.IRubyObject call38_seek(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1 || args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        try {
            return ((RubyIO)(self)).seek(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Calls the static RubyIO.select with self and one to four arguments; it has the widest range
     * in this class. Five arguments, for example, go to checkArgumentCount with bounds 1 and 4.
     * The block is not passed on.
     */
    public org.jruby.runtime.builtin.IRubyObject call39_select(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1 || args.length > 4) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 4);
        }
        try {
            return RubyIO.select(self, args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to sync with exactly zero arguments.
     */
    public org.jruby.runtime.builtin.IRubyObject call40_sync(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).sync();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Requires exactly one argument and passes args[0] to sync_set.
     */
    public org.jruby.runtime.builtin.IRubyObject call41_sync_set(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyIO)(self)).sync_set(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts one or two arguments and hands the array to sysread, without the block.
     */
    public org.jruby.runtime.builtin.IRubyObject call42_sysread(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length < 1 || args.length > 2) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        try {
            return ((RubyIO)(self)).sysread(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Requires exactly one argument and passes it alone to syswrite.
     */
    public org.jruby.runtime.builtin.IRubyObject call43_syswrite(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyIO)(self)).syswrite(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to to_io with exactly zero arguments; the cast of self to RubyIO happens inside the
     * try, as elsewhere.
     */
    public org.jruby.runtime.builtin.IRubyObject call44_to_io(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).to_io();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards to tty_p with exactly zero arguments.
     */
    public org.jruby.runtime.builtin.IRubyObject call45_tty_p(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyIO)(self)).tty_p();
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Requires exactly one argument and passes args[0] to ungetc.
     */
    public org.jruby.runtime.builtin.IRubyObject call46_ungetc(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyIO)(self)).ungetc(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Requires exactly one argument and passes it alone to write. It is the last index, 47, in the
     * switch in call.
     */
    public org.jruby.runtime.builtin.IRubyObject call47_write(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) {
            org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyIO)(self)).write(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump return_) {
            if (return_.getTarget() == this) {
                return (org.jruby.runtime.builtin.IRubyObject) return_.getValue();
            } else {
                throw return_;
            }
        } catch (org.jruby.exceptions.JumpException.RedoJump doRedo) {
            org.jruby.Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so no cast check happens and the
        // original throwable object is what propagates. At the call sites T is inferred as
        // RuntimeException, so callers need no throws clause for checked types. The declared
        // RuntimeException return type only lets them write throw rethrow(t); the method never
        // returns normally.
        throw (T) thrown;
    }

}
