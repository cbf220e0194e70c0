/*
 * Serves six Comparable operations through one method object: between_p, op_equal, op_ge, op_gt,
 * op_le and op_lt. A single call entry switches on methodIndex to pick a callN method. Each callN
 * method checks the argument count, forwards self and the arguments to the matching static method
 * on RubyComparable, and maps escaping jumps. A return aimed at this object becomes the result,
 * and a redo becomes a LocalJumpError. No state is shared between the six paths beyond what
 * JavaMethod holds.
 */
package org.jruby;

public class RubyComparableInvoker extends org.jruby.internal.runtime.methods.JavaMethod {
    /**
     * The index goes to JavaMethod, and the dispatch switch in call reads the inherited
     * methodIndex. Each case from 0 to 5 names one callN method.
     */
    public RubyComparableInvoker(org.jruby.RubyModule implementationClass, org.jruby.runtime.Visibility visibility, int index) {
        super(implementationClass, visibility, index);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // Index 0 takes two arguments and indexes 1 through 5 take one. For example, methodIndex 3
        // routes to call3_op_gt and then to RubyComparable.op_gt.
        switch (methodIndex) {
        case 0: return call0_between_p(context, self, klazz, name, args, block);
        case 1: return call1_op_equal(context, self, klazz, name, args, block);
        case 2: return call2_op_ge(context, self, klazz, name, args, block);
        case 3: return call3_op_gt(context, self, klazz, name, args, block);
        case 4: return call4_op_le(context, self, klazz, name, args, block);
        case 5: return call5_op_lt(context, self, klazz, name, args, block);
        }

        // Reached only when methodIndex lies outside 0 to 5. The call then raises a RuntimeError
        // naming Comparable instead of returning a value.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Comparable");
    }

    public org.jruby.runtime.builtin.IRubyObject call0_between_p(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // between_p is the only operation here that needs two arguments, so its checker range is
        // 2..2 and args[1] is read below.
        if (args.length != 2) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        
        try {
            return org.jruby.RubyComparable.between_p(self, args[0], args[1]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // Comparing the target with this works because every callN method shares one object.
            // So a return aimed at the object is taken by whichever index is running.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            // An escaping redo becomes a LocalJumpError with reason redo and a nil value.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    public org.jruby.runtime.builtin.IRubyObject call1_op_equal(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // The checker runs only when the count is not 1, with a 1..1 range.
        if (args.length != 1) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            return org.jruby.RubyComparable.op_equal(self, args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // A return targeted at this object ends the call with its value. Any other return is
            // rethrown.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    public org.jruby.runtime.builtin.IRubyObject call2_op_ge(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // One argument is required, and a mismatch is passed to the checker with bounds 1 and 1.
        if (args.length != 1) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            return org.jruby.RubyComparable.op_ge(self, args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // The return value is unwrapped only for a return aimed at this object.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    public org.jruby.runtime.builtin.IRubyObject call3_op_gt(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // A length other than 1 goes through the checker with a 1..1 range.
        if (args.length != 1) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            return org.jruby.RubyComparable.op_gt(self, args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // A return targeted here is unwrapped. Any other return continues to unwind.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    public org.jruby.runtime.builtin.IRubyObject call4_op_le(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // The 1..1 range is checked only when the argument count differs.
        if (args.length != 1) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            return org.jruby.RubyComparable.op_le(self, args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // Only a return whose target is this object supplies the result.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

    public org.jruby.runtime.builtin.IRubyObject call5_op_lt(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // The last operation follows the same rule: exactly one argument, checked only on a
        // mismatch.
        if (args.length != 1) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            return org.jruby.RubyComparable.op_lt(self, args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // A return aimed at another target is rethrown rather than consumed here.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            // As for every index, a stray redo ends in a LocalJumpError named redo.
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }

}
