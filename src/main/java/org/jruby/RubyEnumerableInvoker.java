/*
 * Dispatches eighteen Enumerable operations through one JavaMethod by index: the methodIndex given
 * to the constructor picks which callN method call runs. Every callN except call17_zip first
 * checks the argument count. All but include_p and to_a wrap their RubyEnumerable call in
 * callConfig.pre and callConfig.post and pass the caller's block. All of them turn a ReturnJump
 * aimed at this method into its value and a stray redo into a LocalJumpError, and an index outside
 * 0 to 17 raises a runtime error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyEnumerableInvoker extends JavaMethod {
    /**
     * methodIndex is handed to the superclass and read back as the methodIndex field in call.
     * Values 0 to 17 select an operation; any other value fails on every call.
     */
    public RubyEnumerableInvoker(RubyModule implClass, Visibility visibility, int methodIndex) {
        super(implClass,visibility,methodIndex);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only the index chooses the operation; name is merely passed along, so an invoker built
        // with index 5 runs grep under whatever name it was invoked.
        switch(methodIndex) {
        case 0:
            return call0_all_p(context, self, clazz, name, args, block);
        case 1:
            return call1_any_p(context, self, clazz, name, args, block);
        case 2:
            return call2_collect(context, self, clazz, name, args, block);
        case 3:
            return call3_detect(context, self, clazz, name, args, block);
        case 4:
            return call4_each_with_index(context, self, clazz, name, args, block);
        case 5:
            return call5_grep(context, self, clazz, name, args, block);
        case 6:
            return call6_group_by(context, self, clazz, name, args, block);
        case 7:
            return call7_include_p(context, self, clazz, name, args, block);
        case 8:
            return call8_inject(context, self, clazz, name, args, block);
        case 9:
            return call9_max(context, self, clazz, name, args, block);
        case 10:
            return call10_min(context, self, clazz, name, args, block);
        case 11:
            return call11_partition(context, self, clazz, name, args, block);
        case 12:
            return call12_reject(context, self, clazz, name, args, block);
        case 13:
            return call13_select(context, self, clazz, name, args, block);
        case 14:
            return call14_sort(context, self, clazz, name, args, block);
        case 15:
            return call15_sort_by(context, self, clazz, name, args, block);
        case 16:
            return call16_to_a(context, self, clazz, name, args, block);
        case 17:
            return call17_zip(context, self, clazz, name, args, block);
        }

        // Reached only when methodIndex is outside 0 to 17, for example 18, because every case
        // returns.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Enumerable");
    }

    /**
     * Index 0. Requires zero arguments and runs all_p inside a frame. pre receives self, the
     * implementation class, arity, name, args, the block and this; post is paired with it on the
     * normal exit and on each rethrow.
     */
    public IRubyObject call0_all_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.all_p(self, block);
        } catch (JumpException.ReturnJump rj) {
            // A return whose target is this method becomes the result at once. Any other
            // ReturnJump is rethrown after post so the frame it belongs to can take it.
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            // A redo escaping the block is reported as a LocalJumpError with reason redo, a nil
            // value and the message unexpected redo.
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            // Any other throwable, including Ruby exceptions and Java errors, is rethrown
            // unchanged after post.
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 1. Same frame and jump handling as call0_all_p, applied to any_p with the block. A
     * one-argument call goes to Arity.checkArgumentCount with the range 0 to 0.
     */
    public IRubyObject call1_any_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.any_p(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 2. Passes self and the block to collect under the same pre/post pairing and jump
     * mapping; zero arguments are required, and the checker runs only on a mismatch.
     */
    public IRubyObject call2_collect(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.collect(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 3. Allows zero or one argument and forwards the whole array, so detect receives either
     * an empty or a one-element array. Two arguments fail the 0 to 1 range check.
     */
    public IRubyObject call3_detect(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length>1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            // args is passed unchanged rather than unpacked, leaving detect to handle the optional
            // argument.
            result = RubyEnumerable.detect(self, args, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 4. Runs each_with_index with the block inside the pre/post frame; any argument count
     * other than zero is handed to Arity.checkArgumentCount with the range 0 to 0.
     */
    public IRubyObject call4_each_with_index(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.each_with_index(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 5. Requires exactly one argument and passes args[0] alone, with the block, to grep.
     * The count is checked before args[0] is read, and zero or two arguments trigger the check
     * with the range 1 to 1.
     */
    public IRubyObject call5_grep(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.grep(self, args[0], block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 6. Runs group_by on self with the block and zero arguments, with the same frame and
     * jump handling as the other block-taking entries.
     */
    public IRubyObject call6_group_by(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.group_by(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 7. Unlike the block-taking entries, include_p receives no block and no pre/post frame
     * is opened, so only the two jump kinds are handled and other exceptions pass through
     * untouched. Exactly one argument is required.
     */
    public IRubyObject call7_include_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {
            return RubyEnumerable.include_p(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Index 8. Like call3_detect, accepts zero or one argument and forwards the whole array with
     * the block, so inject can tell from the array length whether an argument was given; length 2
     * fails the 0 to 1 check.
     */
    public IRubyObject call8_inject(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length>1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.inject(self, args, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 9. Runs max with the block under the usual pre/post pairing; zero arguments are
     * required.
     */
    public IRubyObject call9_max(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.max(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 10. Runs min with the block under the usual pre/post pairing; zero arguments are
     * required, and one argument reaches the checker with the range 0 to 0.
     */
    public IRubyObject call10_min(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.min(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 11. Runs partition with the block, requiring zero arguments, with the same frame and
     * jump mapping as call0_all_p.
     */
    public IRubyObject call11_partition(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.partition(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 12. Runs reject with the block, requiring zero arguments; post runs on the normal exit
     * and before each rethrow.
     */
    public IRubyObject call12_reject(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.reject(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 13. Runs select with the block, requiring zero arguments, with the same frame and jump
     * mapping as call0_all_p.
     */
    public IRubyObject call13_select(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.select(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 14. Runs sort with the block, which may be empty; zero arguments are required.
     */
    public IRubyObject call14_sort(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.sort(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 15. Runs sort_by with the block under the usual pre/post pairing; zero arguments are
     * required.
     */
    public IRubyObject call15_sort_by(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.sort_by(self, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }

    /**
     * Index 16. Like call7_include_p, calls to_a without a block or a pre/post frame, catching
     * only the two jump kinds; zero arguments are required.
     */
    public IRubyObject call16_to_a(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            return RubyEnumerable.to_a(self);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    /**
     * Index 17. The only entry with no count check: any number of arguments, including none, is
     * forwarded to zip with the block inside the usual frame, so zip alone decides which counts it
     * accepts.
     */
    public IRubyObject call17_zip(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyEnumerable.zip(self, args, block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch(JumpException.RedoJump rj) {
            RaiseException redoError = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw redoError;
        } catch(Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
