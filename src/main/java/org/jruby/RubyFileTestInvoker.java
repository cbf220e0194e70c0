/*
 * Serves 21 static RubyFileTest methods from a single JavaMethod class. Each instance carries a
 * method index, and call switches on it to one of the wrappers call0 to call20, which pass the
 * receiver and arguments to the matching RubyFileTest method. Every wrapper checks its argument
 * count first (two for identical_p, one for the others). It then returns a ReturnJump's value when
 * that jump targets this instance, turns a RedoJump into a LocalJumpError, and sends every other
 * throwable out through the shared rethrow helper. The index set at construction is the only state
 * the calls read.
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
 * One instance stands for one FileTest method. The index passed to the JavaMethod superclass
 * selects which callN wrapper every call on this instance runs, so one class replaces a separate
 * subclass per method.
 */
public class RubyFileTestInvoker extends JavaMethod {
    /**
     * methodIndex goes to the superclass, and call later switches on methodIndex. The value given
     * here must be one of the case numbers 0 to 20, or every call ends in the RuntimeError below.
     */
    public RubyFileTestInvoker(RubyModule implementationClass, Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }
    /**
     * Dispatch costs one table switch on an int. For example, index 8 goes to call8_identical_p,
     * which wants two arguments, and index 14 goes to call14_size. Each case returns directly, so
     * no case falls into the next.
     */
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (this.methodIndex) {
            case 0:
                return call0_blockdev_p(context, receiver, clazz, name, args, block);
            case 1:
                return call1_chardev_p(context, receiver, clazz, name, args, block);
            case 2:
                return call2_directory_p(context, receiver, clazz, name, args, block);
            case 3:
                return call3_executable_p(context, receiver, clazz, name, args, block);
            case 4:
                return call4_executable_real_p(context, receiver, clazz, name, args, block);
            case 5:
                return call5_exist_p(context, receiver, clazz, name, args, block);
            case 6:
                return call6_file_p(context, receiver, clazz, name, args, block);
            case 7:
                return call7_grpowned_p(context, receiver, clazz, name, args, block);
            case 8:
                return call8_identical_p(context, receiver, clazz, name, args, block);
            case 9:
                return call9_owned_p(context, receiver, clazz, name, args, block);
            case 10:
                return call10_pipe_p(context, receiver, clazz, name, args, block);
            case 11:
                return call11_readable_p(context, receiver, clazz, name, args, block);
            case 12:
                return call12_setgid_p(context, receiver, clazz, name, args, block);
            case 13:
                return call13_setuid_p(context, receiver, clazz, name, args, block);
            case 14:
                return call14_size(context, receiver, clazz, name, args, block);
            case 15:
                return call15_size_p(context, receiver, clazz, name, args, block);
            case 16:
                return call16_socket_p(context, receiver, clazz, name, args, block);
            case 17:
                return call17_sticky_p(context, receiver, clazz, name, args, block);
            case 18:
                return call18_symlink_p(context, receiver, clazz, name, args, block);
            case 19:
                return call19_writable_p(context, receiver, clazz, name, args, block);
            case 20:
                return call20_zero_p(context, receiver, clazz, name, args, block);
        }
        // Reached only when methodIndex lies outside 0 to 20, because every listed case returns.
        // No wrapper runs; a Ruby RuntimeError naming FileTest is thrown instead.
        throw context.getRuntime().newRuntimeError(("Error: fell off switched invoker for class: FileTest"));
    }
    /**
     * Case 0, and the model for every wrapper below. It checks the argument count, delegates to
     * RubyFileTest.blockdev_p with the receiver and the first argument, and sorts any throwable.
     * The clazz, name and block parameters reach this method but are not passed on to the static
     * call.
     */
    public IRubyObject call0_blockdev_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            // The array length is compared inline, so a correct count of 1 costs no call. A count
            // such as 0 or 3 goes to Arity.checkArgumentCount with minimum and maximum both 1.
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            // Holds whichever throwable each catch branch settles on, so that one throw statement
            // after the try serves all three branches.
            Throwable error;
            try {
                return RubyFileTest.blockdev_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                // The jump's target is compared to this invoker by identity. Only a return aimed
                // at this instance ends here with the jump's value. A return aimed anywhere else
                // is kept in error and thrown on, so an outer frame can catch it.
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                // A redo that escapes the delegate has no loop here to restart. It is replaced by
                // a LocalJumpError built with reason redo, value nil and the message "unexpected
                // redo".
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            // Any of the three branches arrives here unless a matching ReturnJump already
            // returned. The outer catch below then sends the throwable on.
            throw error;
        } catch(Throwable undeclared) {
            // The outer catch also sees anything the count check throws and the throw just above.
            // rethrow lets those leave without a throws clause, because call declares no checked
            // exceptions.
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 1. It has the same shape as call0: one argument, checked against bounds 1 and 1 only
     * when the length differs, then passed with the receiver to RubyFileTest.chardev_p. A RedoJump
     * becomes a LocalJumpError here as well.
     */
    public IRubyObject call1_chardev_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.chardev_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 2. It passes the receiver and its single argument to RubyFileTest.directory_p. A
     * ReturnJump whose target is another object is rethrown rather than turned into a return
     * value.
     */
    public IRubyObject call2_directory_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.directory_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 3. It delegates to RubyFileTest.executable_p with one argument. A call with two
     * arguments fails the inline length test and goes to Arity.checkArgumentCount before the
     * delegate is reached.
     */
    public IRubyObject call3_executable_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.executable_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 4. It passes the receiver and the single argument to RubyFileTest.executable_real_p,
     * and sorts jumps exactly as call0_blockdev_p does.
     */
    public IRubyObject call4_executable_real_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.executable_real_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 5. It wraps RubyFileTest.exist_p, which takes the receiver plus one argument. Only a
     * jump targeting this invoker is turned into a return value.
     */
    public IRubyObject call5_exist_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.exist_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 6. It forwards one argument to RubyFileTest.file_p. Any throwable other than the two
     * jump kinds is passed on as it is, through the outer catch and rethrow.
     */
    public IRubyObject call6_file_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.file_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 7. It passes the receiver and one argument to RubyFileTest.grpowned_p. The count check,
     * the jump sorting and the final rethrow match call0_blockdev_p.
     */
    public IRubyObject call7_grpowned_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.grpowned_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 8, and the only wrapper that takes two arguments. args[0] and args[1] go in that order
     * after the receiver to RubyFileTest.identical_p.
     */
    public IRubyObject call8_identical_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            // Both bounds are 2 here. For example, one argument or three fail the inline test and
            // go to Arity.checkArgumentCount.
            if (args.length != 2) {
                Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
            }
            Throwable error;
            try {
                return RubyFileTest.identical_p(receiver, args[0], args[1]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 9. It delegates to RubyFileTest.owned_p with one argument, returning its result, or the
     * value of a ReturnJump aimed at this invoker.
     */
    public IRubyObject call9_owned_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.owned_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 10. It passes a single argument to RubyFileTest.pipe_p. A RedoJump thrown there becomes
     * a LocalJumpError instead of leaving as a redo.
     */
    public IRubyObject call10_pipe_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.pipe_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 11. It wraps RubyFileTest.readable_p. A count other than 1 is checked against bounds 1
     * and 1 first, before args[0] is read.
     */
    public IRubyObject call11_readable_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.readable_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 12. It forwards the receiver and one argument to RubyFileTest.setgid_p, with the same
     * jump sorting and rethrow path as every other wrapper.
     */
    public IRubyObject call12_setgid_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.setgid_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 13. It passes one argument to RubyFileTest.setuid_p. A ReturnJump meant for an outer
     * frame passes through untouched, because its target is not this invoker.
     */
    public IRubyObject call13_setuid_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.setuid_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 14. It forwards one argument to RubyFileTest.size and returns whatever IRubyObject that
     * method gives back. The count check and jump handling match the other single-argument
     * wrappers.
     */
    public IRubyObject call14_size(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.size(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 15. It wraps RubyFileTest.size_p, which sits next to size in the switch. Both take the
     * receiver and exactly one argument.
     */
    public IRubyObject call15_size_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.size_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 16. It passes one argument to RubyFileTest.socket_p. Any other throwable is sent on by
     * rethrow without being wrapped.
     */
    public IRubyObject call16_socket_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.socket_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 17. It forwards the receiver and one argument to RubyFileTest.sticky_p, checking the
     * count only when args.length differs from 1.
     */
    public IRubyObject call17_sticky_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.sticky_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 18. It wraps RubyFileTest.symlink_p with the single-argument pattern of
     * call0_blockdev_p: inline length test, delegate call, three-way catch, then rethrow.
     */
    public IRubyObject call18_symlink_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.symlink_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 19. It passes one argument to RubyFileTest.writable_p. A RedoJump is replaced by a
     * LocalJumpError whose value is the runtime's nil.
     */
    public IRubyObject call19_writable_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.writable_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Case 20, the highest index the switch accepts. It forwards the receiver and one argument to
     * RubyFileTest.zero_p.
     */
    public IRubyObject call20_zero_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block){
        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }
            Throwable error;
            try {
                return RubyFileTest.zero_p(receiver, args[0]);
            } catch(JumpException.ReturnJump jump) {
                error = jump;
                if ((((JumpException.FlowControlException)error).getTarget() == this)) {
                    return (IRubyObject)((JumpException.FlowControlException)error).getValue();
                }
            } catch(JumpException.RedoJump jump) {
                error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            } catch(Throwable other) {
                error = other;
            }

            throw error;
        } catch(Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable exception) throws E {
        // E is inferred at each call site as an unchecked type, and the cast to it is erased. The
        // original throwable therefore leaves as it is, with no ClassCastException. The
        // RuntimeException return type lets callers write throw rethrow(...) so the compiler
        // treats that path as ending.
        throw (E)exception;
    }
}
