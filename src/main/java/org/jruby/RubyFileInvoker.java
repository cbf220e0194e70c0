/*
 * Routes Ruby-level calls on File to RubyFile through one JavaMethod subclass. Each instance is
 * built with a method index, and call switches on it to reach the matching callN method. That
 * method checks the argument count, then calls either an instance method on self cast to RubyFile
 * or a static RubyFile helper that takes self. A return jump aimed at the invoking object yields
 * its carried value, other return jumps propagate, and a redo becomes a LocalJumpError. Only the
 * initialize and open entries wrap the body in the inherited callConfig pre and post hooks.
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
 * One instance serves one registered method, and the index given at construction fixes which of
 * the 41 callN bodies it runs.
 */
public class RubyFileInvoker extends JavaMethod {
    /**
     * The index must fall in 0 through 40 to reach a body; it goes to the superclass constructor
     * with the implementing module and the visibility.
     */
    public RubyFileInvoker(RubyModule implClass, Visibility visibility, int methodIndex) {
        super(implClass, visibility, methodIndex);
    }
    /**
     * Dispatches on the inherited methodIndex and forwards context, self, clazz, name, args and
     * block unchanged. Names listed twice, such as atime at 0 and 1, have one entry that works on
     * self as a File object and one that hands self plus the arguments to a static RubyFile
     * helper. Which of the two runs depends only on the index chosen at construction.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
        case 0: return call0_atime(context, self, clazz, name, args, block);
        case 1: return call1_atime(context, self, clazz, name, args, block);
        case 2: return call2_basename(context, self, clazz, name, args, block);
        case 3: return call3_chmod(context, self, clazz, name, args, block);
        case 4: return call4_chmod(context, self, clazz, name, args, block);
        case 5: return call5_chown(context, self, clazz, name, args, block);
        case 6: return call6_chown(context, self, clazz, name, args, block);
        case 7: return call7_close(context, self, clazz, name, args, block);
        case 8: return call8_ctime(context, self, clazz, name, args, block);
        case 9: return call9_ctime(context, self, clazz, name, args, block);
        case 10: return call10_dirname(context, self, clazz, name, args, block);
        case 11: return call11_expand_path(context, self, clazz, name, args, block);
        case 12: return call12_extname(context, self, clazz, name, args, block);
        case 13: return call13_flock(context, self, clazz, name, args, block);
        case 14: return call14_fnmatch(context, self, clazz, name, args, block);
        case 15: return call15_ftype(context, self, clazz, name, args, block);
        case 16: return call16_initialize(context, self, clazz, name, args, block);
        case 17: return call17_inspect(context, self, clazz, name, args, block);
        case 18: return call18_join(context, self, clazz, name, args, block);
        case 19: return call19_lchmod(context, self, clazz, name, args, block);
        case 20: return call20_lchmod(context, self, clazz, name, args, block);
        case 21: return call21_lchown(context, self, clazz, name, args, block);
        case 22: return call22_lchown(context, self, clazz, name, args, block);
        case 23: return call23_link(context, self, clazz, name, args, block);
        case 24: return call24_lstat(context, self, clazz, name, args, block);
        case 25: return call25_lstat(context, self, clazz, name, args, block);
        case 26: return call26_mtime(context, self, clazz, name, args, block);
        case 27: return call27_mtime(context, self, clazz, name, args, block);
        case 28: return call28_open(context, self, clazz, name, args, block);
        case 29: return call29_path(context, self, clazz, name, args, block);
        case 30: return call30_readlink(context, self, clazz, name, args, block);
        case 31: return call31_rename(context, self, clazz, name, args, block);
        case 32: return call32_split(context, self, clazz, name, args, block);
        case 33: return call33_stat(context, self, clazz, name, args, block);
        case 34: return call34_stat(context, self, clazz, name, args, block);
        case 35: return call35_symlink(context, self, clazz, name, args, block);
        case 36: return call36_truncate(context, self, clazz, name, args, block);
        case 37: return call37_truncate(context, self, clazz, name, args, block);
        case 38: return call38_umask(context, self, clazz, name, args, block);
        case 39: return call39_unlink(context, self, clazz, name, args, block);
        case 40: return call40_utime(context, self, clazz, name, args, block);
        }
        // Reached only when methodIndex is outside 0..40, for example an invoker built with index
        // 41; no body matches, so a Ruby RuntimeError is raised instead of returning.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: File");
    }
    /**
     * Zero-argument entry that calls atime on self; self must be a RubyFile, or the cast throws
     * ClassCastException before any file work starts.
     */
    public IRubyObject call0_atime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // The range check runs only when the length differs from the accepted count, so a
        // well-formed call costs one comparison. With one stray argument, 1 != 0 sends the array
        // to checkArgumentCount with bounds 0..0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        // Wrapping the call lets a non-local return or a redo that surfaces from the Ruby-facing
        // code be resolved here rather than escape as a raw Java exception.
        try {
            return ((RubyFile)self).atime();
        } catch (JumpException.ReturnJump rj) {
            // Compares by identity with this invoker: a return jump aimed at this method ends it
            // with the carried value, while one aimed at an outer frame is rethrown so that frame
            // can catch it.
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo cannot restart a native method, so it is turned into a LocalJumpError
            // carrying nil with the message "unexpected redo".
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Static form taking exactly one argument, which is passed together with self to
     * RubyFile.atime.
     */
    public IRubyObject call1_atime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            // args[0] is read directly; this read follows the check of the length against 1.
            return RubyFile.atime(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Accepts one or two arguments and passes the whole array, so RubyFile.basename alone decides
     * how an optional second argument is used.
     */
    public IRubyObject call2_basename(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Both bounds are tested: three arguments fail 3 > 2 and none fail 0 < 1, and either case
        // reaches the check with range 1..2.
        if (args.length < 1 || args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        try {
            return RubyFile.basename(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument entry that calls chmod on self cast to RubyFile, passing the single argument.
     */
    public IRubyObject call3_chmod(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyFile)self).chmod(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Only a shortfall is tested here. With fewer than two arguments the 2..2 check runs, but
     * three or more skip it and go to RubyFile.chmod as the full array. For example, five
     * arguments arrive at RubyFile.chmod untouched.
     */
    public IRubyObject call4_chmod(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return RubyFile.chmod(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Two-argument entry; args[0] and args[1] go separately to chown on self cast to RubyFile.
     */
    public IRubyObject call5_chown(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return ((RubyFile)self).chown(args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Follows the same floor-only pattern as the static chmod entry, with a floor of three. Two
     * arguments trigger the 3..3 check, while four or more are forwarded whole to RubyFile.chown.
     */
    public IRubyObject call6_chown(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 3) {
            Arity.checkArgumentCount(context.getRuntime(), args, 3, 3);
        }
        try {
            return RubyFile.chown(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument close on self cast to RubyFile. A redo that surfaces during close becomes a
     * LocalJumpError, the same as in the other entries.
     */
    public IRubyObject call7_close(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyFile)self).close();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument ctime on self cast to RubyFile.
     */
    public IRubyObject call8_ctime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyFile)self).ctime();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument static form; self and args[0] go to RubyFile.ctime.
     */
    public IRubyObject call9_ctime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyFile.ctime(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one argument is forwarded alone to RubyFile.dirname; any other count reaches the
     * 1..1 check first.
     */
    public IRubyObject call10_dirname(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyFile.dirname(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Accepts one to three arguments and passes the array intact, leaving RubyFile.expand_path to
     * read the optional ones by position.
     */
    public IRubyObject call11_expand_path(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Zero arguments fail 0 < 1 and four fail 4 > 3; both reach the check with range 1..3.
        if (args.length < 1 || args.length > 3) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);
        }
        try {
            return RubyFile.expand_path(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One argument is forwarded with self to RubyFile.extname.
     */
    public IRubyObject call12_extname(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyFile.extname(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Instance flock taking exactly one argument, called on self cast to RubyFile.
     */
    public IRubyObject call13_flock(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyFile)self).flock(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Two or three arguments go as the whole array to RubyFile.fnmatch. One argument fails 1 < 2
     * and four fail 4 > 3, and both reach the 2..3 check.
     */
    public IRubyObject call14_fnmatch(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 2 || args.length > 3) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 3);
        }
        try {
            return RubyFile.fnmatch(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One argument is forwarded with self to RubyFile.ftype.
     */
    public IRubyObject call15_ftype(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyFile.ftype(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes one to three arguments plus the block. Unlike most entries, it runs the body between
     * callConfig.pre and callConfig.post, so whatever pre sets up on the context is present while
     * initialize runs.
     */
    public IRubyObject call16_initialize(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 3) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);
        }
        // pre receives the class from getImplementationClass rather than the klazz parameter, plus
        // the inherited arity, the name, args, block and this invoker. It runs after the count
        // check and before the body, so post is owed from here on.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return jump aimed at this method leaves without the post-call hook
        boolean returnedByJump = false;
        try {
            // The block is passed through to initialize, and self must be a RubyFile.
            return ((RubyFile)self).initialize(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                // Setting the flag before returning is what makes the finally block skip post on
                // this path. A normal return, a rethrown jump, the LocalJumpError and any other
                // exception all leave the flag false, so post still runs for them.
                returnedByJump = true;
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } finally {
            // Runs on every exit from the try block. Because pre has already run by the time the
            // try is entered, this is the single place where pre is paired with post.
            if (!returnedByJump) {
                callConfig.post(context);
            }
        }
    }

    /**
     * Zero-argument inspect on self cast to RubyFile.
     */
    public IRubyObject call17_inspect(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyFile)self).inspect();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Has no count check: any number of arguments, including none, goes as the whole array to
     * RubyFile.join, which alone decides what it accepts.
     */
    public IRubyObject call18_join(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            return RubyFile.join(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument instance lchmod on self cast to RubyFile.
     */
    public IRubyObject call19_lchmod(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyFile)self).lchmod(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Uses a floor-only check like the static chmod entry. Below two arguments the 2..2 check
     * runs; otherwise the full array, however long, goes to RubyFile.lchmod.
     */
    public IRubyObject call20_lchmod(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return RubyFile.lchmod(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Two arguments are passed individually to lchown on self cast to RubyFile.
     */
    public IRubyObject call21_lchown(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return ((RubyFile)self).lchown(args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Uses a floor of three, as static chown does. Fewer arguments trigger the 3..3 check, and
     * more are forwarded whole to RubyFile.lchown.
     */
    public IRubyObject call22_lchown(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 3) {
            Arity.checkArgumentCount(context.getRuntime(), args, 3, 3);
        }
        try {
            return RubyFile.lchown(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly two arguments are passed individually, with self, to RubyFile.link.
     */
    public IRubyObject call23_link(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return RubyFile.link(self, args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument lstat on self cast to RubyFile.
     */
    public IRubyObject call24_lstat(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyFile)self).lstat();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument static form routed through RubyFile.lstat.
     */
    public IRubyObject call25_lstat(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyFile.lstat(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument mtime on self cast to RubyFile.
     */
    public IRubyObject call26_mtime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyFile)self).mtime();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument static form routed through RubyFile.mtime.
     */
    public IRubyObject call27_mtime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyFile.mtime(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Like initialize, this entry runs inside callConfig.pre and post and forwards the block, here
     * to the static RubyFile.open with one to three arguments. A return jump aimed at this invoker
     * returns its value and skips post.
     */
    public IRubyObject call28_open(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 3) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);
        }
        // Placed after the arity test and before the try, so any exit from the try, except a
        // return jump aimed at this invoker, is matched by a post in the finally block.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return jump aimed at this method leaves without the post-call hook
        boolean returnedByJump = false;
        try {
            return RubyFile.open(self, args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                returnedByJump = true;
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } finally {
            if (!returnedByJump) {
                callConfig.post(context);
            }
        }
    }

    /**
     * Zero-argument path on self cast to RubyFile.
     */
    public IRubyObject call29_path(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyFile)self).path();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One argument is forwarded with self to RubyFile.readlink.
     */
    public IRubyObject call30_readlink(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyFile.readlink(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly two arguments are passed individually to RubyFile.rename.
     */
    public IRubyObject call31_rename(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return RubyFile.rename(self, args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One argument is forwarded with self to RubyFile.split.
     */
    public IRubyObject call32_split(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyFile.split(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument stat on self cast to RubyFile.
     */
    public IRubyObject call33_stat(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyFile)self).stat();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument static form routed through RubyFile.stat.
     */
    public IRubyObject call34_stat(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return RubyFile.stat(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly two arguments are passed individually to RubyFile.symlink.
     */
    public IRubyObject call35_symlink(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return RubyFile.symlink(self, args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument instance truncate on self cast to RubyFile.
     */
    public IRubyObject call36_truncate(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyFile)self).truncate(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * The static truncate uses an exact-count test, unlike the floor-only entries. One argument
     * and three arguments both trigger the 2..2 check, and the two values are passed separately.
     */
    public IRubyObject call37_truncate(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return RubyFile.truncate(self, args[0], args[1]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Tests only the ceiling: zero or one argument passes without a check, so an empty array goes
     * straight to RubyFile.umask. Two or more trigger the 0..1 check.
     */
    public IRubyObject call38_umask(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        try {
            return RubyFile.umask(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Like join, this entry has no count check: the whole array, possibly empty, goes to
     * RubyFile.unlink.
     */
    public IRubyObject call39_unlink(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        try {
            return RubyFile.unlink(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Tests only the floor: fewer than two arguments trigger the 2..2 check, while two or more are
     * forwarded whole to RubyFile.utime.
     */
    public IRubyObject call40_utime(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        }
        try {
            return RubyFile.utime(self, args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

}
