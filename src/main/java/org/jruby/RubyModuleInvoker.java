/*
 * Routes calls on Module objects to the matching Java methods of RubyModule, using one invoker
 * object per method and an integer index fixed at construction. The call entry point switches on
 * methodIndex and hands off to a numbered helper. Each helper checks the argument count against
 * that method's bounds, casts self to RubyModule and forwards the arguments. Every helper catches
 * the same two control-flow exceptions: a ReturnJump aimed at this invoker becomes the result, any
 * other ReturnJump is rethrown, and a RedoJump becomes a LocalJumpError. Helpers whose target
 * receives the block also wrap the forwarded call in callConfig.pre and callConfig.post.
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
 * A single JavaMethod subclass serves all sixty Module methods, and which one an instance runs
 * depends only on the methodIndex given to its constructor. So one instance must be built for each
 * Ruby method name, with an index that matches that method's case label in call.
 */
public class RubyModuleInvoker extends JavaMethod {

    /**
     * Passes the owning module, the visibility and the index straight to JavaMethod. The index
     * should be one of the case labels 0 through 59; any other value is accepted here and fails
     * only later, at call time, with a RuntimeError.
     */
    public RubyModuleInvoker(RubyModule implClass, Visibility visibility, int methodIndex) {
        super(implClass, visibility, methodIndex);
    }
    
    
    /**
     * Dispatches on methodIndex. For example, an invoker built with index 21 sends every call to
     * call21_include, which forwards the whole args array to RubyModule.include. The helper's
     * result is returned unchanged, and exceptions thrown by a helper pass through this method
     * untouched.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Each case returns directly from its helper, so no case falls through to the next label;
        // the order of the labels matches the numbering in the helper names.
        switch(methodIndex) {
        case 0:
            return call0_alias_method(context, self, clazz, name, args, block);

        case 1:
            return call1_ancestors(context, self, clazz, name, args, block);

        case 2:
            return call2_append_features(context, self, clazz, name, args, block);

        case 3:
            return call3_attr(context, self, clazz, name, args, block);

        case 4:
            return call4_attr_accessor(context, self, clazz, name, args, block);

        case 5:
            return call5_attr_reader(context, self, clazz, name, args, block);

        case 6:
            return call6_attr_writer(context, self, clazz, name, args, block);

        case 7:
            return call7_class_variable_defined_p(context, self, clazz, name, args, block);

        case 8:
            return call8_class_variable_get(context, self, clazz, name, args, block);

        case 9:
            return call9_class_variable_set(context, self, clazz, name, args, block);

        case 10:
            return call10_class_variables(context, self, clazz, name, args, block);

        case 11:
            return call11_const_defined_p(context, self, clazz, name, args, block);

        case 12:
            return call12_const_get(context, self, clazz, name, args, block);

        case 13:
            return call13_const_missing(context, self, clazz, name, args, block);

        case 14:
            return call14_const_set(context, self, clazz, name, args, block);

        case 15:
            return call15_constants(context, self, clazz, name, args, block);

        case 16:
            return call16_define_method(context, self, clazz, name, args, block);

        case 17:
            return call17_extend_object(context, self, clazz, name, args, block);

        case 18:
            return call18_extended(context, self, clazz, name, args, block);

        case 19:
            return call19_freeze(context, self, clazz, name, args, block);

        case 20:
            return call20_hash(context, self, clazz, name, args, block);

        case 21:
            return call21_include(context, self, clazz, name, args, block);

        case 22:
            return call22_include_p(context, self, clazz, name, args, block);

        case 23:
            return call23_included(context, self, clazz, name, args, block);

        case 24:
            return call24_included_modules(context, self, clazz, name, args, block);

        case 25:
            return call25_initialize(context, self, clazz, name, args, block);

        case 26:
            return call26_initialize_copy(context, self, clazz, name, args, block);

        case 27:
            return call27_instance_method(context, self, clazz, name, args, block);

        case 28:
            return call28_instance_methods(context, self, clazz, name, args, block);

        case 29:
            return call29_method_added(context, self, clazz, name, args, block);

        case 30:
            return call30_method_defined_p(context, self, clazz, name, args, block);

        case 31:
            return call31_method_removed(context, self, clazz, name, args, block);

        case 32:
            return call32_method_undefined(context, self, clazz, name, args, block);

        case 33:
            return call33_module_eval(context, self, clazz, name, args, block);

        case 34:
            return call34_module_function(context, self, clazz, name, args, block);

        case 35:
            return call35_name(context, self, clazz, name, args, block);

        case 36:
            return call36_nesting(context, self, clazz, name, args, block);

        case 37:
            // Cases 37 through 43 route the comparison operators; each of those helpers takes
            // exactly one argument, the object on the other side of the operator.
            return call37_op_cmp(context, self, clazz, name, args, block);

        case 38:
            return call38_op_eqq(context, self, clazz, name, args, block);

        case 39:
            return call39_op_equal(context, self, clazz, name, args, block);

        case 40:
            return call40_op_ge(context, self, clazz, name, args, block);

        case 41:
            return call41_op_gt(context, self, clazz, name, args, block);

        case 42:
            return call42_op_le(context, self, clazz, name, args, block);

        case 43:
            return call43_op_lt(context, self, clazz, name, args, block);

        case 44:
            return call44_private_class_method(context, self, clazz, name, args, block);

        case 45:
            return call45_private_instance_methods(context, self, clazz, name, args, block);

        case 46:
            return call46_private_method_defined(context, self, clazz, name, args, block);

        case 47:
            return call47_protected_instance_methods(context, self, clazz, name, args, block);

        case 48:
            return call48_protected_method_defined(context, self, clazz, name, args, block);

        case 49:
            return call49_public_class_method(context, self, clazz, name, args, block);

        case 50:
            return call50_public_instance_methods(context, self, clazz, name, args, block);

        case 51:
            return call51_public_method_defined(context, self, clazz, name, args, block);

        // Cases 52 through 54 route rbPrivate, rbProtected and rbPublic, which forward any number
        // of arguments without a count check.
        case 52:
            return call52_rbPrivate(context, self, clazz, name, args, block);

        case 53:
            return call53_rbProtected(context, self, clazz, name, args, block);

        case 54:
            return call54_rbPublic(context, self, clazz, name, args, block);

        case 55:
            return call55_remove_class_variable(context, self, clazz, name, args, block);

        case 56:
            return call56_remove_const(context, self, clazz, name, args, block);

        case 57:
            return call57_remove_method(context, self, clazz, name, args, block);

        case 58:
            return call58_to_s(context, self, clazz, name, args, block);

        case 59:
            return call59_undef_method(context, self, clazz, name, args, block);

        }
        // Reached only when methodIndex matches no case label, such as -1 or 60. Every matching
        // case returns from inside the switch, so no helper result ever reaches this line.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Module");
    }
    
    
    /**
     * Requires exactly two arguments. With one or three, the count fails the != 2 test and
     * Arity.checkArgumentCount receives bounds 2 and 2. With two, the check is skipped and args[0]
     * and args[1] are forwarded in that order. The body runs only if the check call returns
     * normally.
     */
    public IRubyObject call0_alias_method(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        
        try {
            // The cast requires self to be a RubyModule. Any other receiver makes Java throw
            // ClassCastException, which neither catch clause below handles, so it propagates to
            // the caller.
            IRubyObject ret = ((RubyModule)self).alias_method(args[0], args[1]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            // A ReturnJump carries its target. Only one aimed at this invoker object is absorbed
            // here, and its value becomes the result; a return aimed at any outer frame is
            // rethrown and keeps unwinding.
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // A redo has no loop to restart at this level. It is therefore turned into a
            // LocalJumpError with reason redo, a nil value and the message unexpected redo, and
            // the RedoJump itself never escapes the helper.
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Takes no arguments. Any non-empty args array goes to the check with bounds 0 and 0, and the
     * result of ancestors on the receiver is returned as is.
     */
    public IRubyObject call1_ancestors(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        
        try {
            IRubyObject ret = ((RubyModule)self).ancestors();

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Exactly one argument is allowed. Only args[0] is forwarded, and the block is not passed on,
     * so this call runs without the pre and post framing.
     */
    public IRubyObject call2_append_features(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).append_features(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Accepts one or two arguments, as in attr(:x) or attr(:x, true). The range test lets lengths
     * 1 and 2 through and sends 0 or 3 to the check with bounds 1 and 2. Unlike the fixed-arity
     * helpers, this one forwards the whole array, so attr itself reads whether a second element is
     * present.
     */
    public IRubyObject call3_attr(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        
        try {
            IRubyObject ret = ((RubyModule)self).attr(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Has no count check. An empty array or any number of names goes straight to attr_accessor,
     * which receives the array itself and must handle a length of zero on its own.
     */
    public IRubyObject call4_attr_accessor(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        try {
            IRubyObject ret = ((RubyModule)self).attr_accessor(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Like attr_accessor, this helper forwards an array of any length unchecked; for example,
     * three symbols arrive as a three-element array.
     */
    public IRubyObject call5_attr_reader(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        try {
            IRubyObject ret = ((RubyModule)self).attr_reader(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Has no count check either. The args array is forwarded whole to attr_writer, and the block
     * is neither used nor framed.
     */
    public IRubyObject call6_attr_writer(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        try {
            IRubyObject ret = ((RubyModule)self).attr_writer(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * One argument, the class variable name, is forwarded. A count of 0 or 2 fails the != 1 test
     * and reaches the check with bounds 1 and 1.
     */
    public IRubyObject call7_class_variable_defined_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).class_variable_defined_p(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument. Only args[0] reaches class_variable_get, and any lookup
     * failure raised there propagates through both catch clauses unchanged.
     */
    public IRubyObject call8_class_variable_get(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).class_variable_get(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly two arguments, forwarded as args[0] then args[1], the name before the
     * value. Swapping them would pass the value where the name is expected.
     */
    public IRubyObject call9_class_variable_set(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        
        try {
            IRubyObject ret = ((RubyModule)self).class_variable_set(args[0], args[1]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Takes no arguments. One or more arguments fail the != 0 test and go to the check with bounds
     * 0 and 0.
     */
    public IRubyObject call10_class_variables(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        
        try {
            IRubyObject ret = ((RubyModule)self).class_variables();

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, forwarded as args[0]; the block is ignored and no frame is
     * set up.
     */
    public IRubyObject call11_const_defined_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).const_defined_p(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument. If const_get raises for an unknown constant, that exception
     * is not a JumpException and leaves the method unchanged.
     */
    public IRubyObject call12_const_get(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).const_get(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Unlike most helpers, this one frames the call. After the one-argument check, callConfig.pre
     * receives self, the implementation class, this invoker's arity, the called name, args, the
     * block, null and this invoker. The block is then forwarded to const_missing together with the
     * single argument.
     */
    public IRubyObject call13_const_missing(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        // The count check runs before pre, so a wrong count raises before any frame setup and post
        // is never needed. pre sits outside the try, so if pre itself throws, post does not run.
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        try {
            IRubyObject ret = ((RubyModule)self).const_missing(args[0], block);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        } finally {
        // Runs after a normal return, after an absorbed ReturnJump, and while any exception leaves
        // the try, including the LocalJumpError built for a redo. This way the setup made by pre
        // is undone exactly once on every exit from the try.
        callConfig.post(context);
    }
    }
    
    /**
     * Requires exactly two arguments, forwarded as args[0] then args[1]. Lengths 1 or 3, for
     * example, reach the check with bounds 2 and 2.
     */
    public IRubyObject call14_const_set(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
        
        try {
            IRubyObject ret = ((RubyModule)self).const_set(args[0], args[1]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Takes no arguments; a non-empty array reaches the check with bounds 0 and 0 before constants
     * is called.
     */
    public IRubyObject call15_constants(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        
        try {
            IRubyObject ret = ((RubyModule)self).constants();

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Accepts one or two arguments and also forwards the block. The whole array is passed on, so
     * define_method itself sees whether a second element exists. A count of 0 or 3 goes to the
     * check with bounds 1 and 2 before any framing.
     */
    public IRubyObject call16_define_method(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        
        // The frame must be set up before define_method runs, because the block passed there is
        // handled inside the frame built by pre. post in the finally clause tears the frame down
        // on every exit.
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        try {
            IRubyObject ret = ((RubyModule)self).define_method(args, block);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        } finally {
        callConfig.post(context);
    }
    }
    
    /**
     * Requires exactly one argument, forwarded without the block and without pre or post.
     */
    public IRubyObject call17_extend_object(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).extend_object(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument. This is one of the framed helpers: pre runs after the count
     * check, the block is forwarded with args[0], and post runs in finally.
     */
    public IRubyObject call18_extended(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        try {
            IRubyObject ret = ((RubyModule)self).extended(args[0], block);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        } finally {
        callConfig.post(context);
    }
    }
    
    /**
     * Takes no arguments. freeze is called on the receiver cast to RubyModule, and its result is
     * returned directly.
     */
    public IRubyObject call19_freeze(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        
        try {
            IRubyObject ret = ((RubyModule)self).freeze();

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Takes no arguments; the hash value comes entirely from RubyModule.hash on the receiver.
     */
    public IRubyObject call20_hash(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        
        try {
            IRubyObject ret = ((RubyModule)self).hash();

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Only the lower bound is guarded. With zero arguments, the check receives bounds 1 and 1.
     * With two or more, as in include(A, B, C), the test length < 1 is false, so the check is
     * skipped and all three modules reach include in one array.
     */
    public IRubyObject call21_include(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).include(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, the module to test, forwarded as args[0].
     */
    public IRubyObject call22_include_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).include_p(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument. The block parameter is not passed to included, and this
     * helper sets up no frame.
     */
    public IRubyObject call23_included(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).included(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Takes no arguments; any argument sends the array to the check with bounds 0 and 0.
     */
    public IRubyObject call24_included_modules(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        
        try {
            IRubyObject ret = ((RubyModule)self).included_modules();

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Takes no arguments but forwards the block, so it is framed like the other block-taking
     * helpers. With an empty args array the check is skipped, pre runs, initialize receives only
     * the block, and post runs in finally.
     */
    public IRubyObject call25_initialize(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        try {
            IRubyObject ret = ((RubyModule)self).initialize(block);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        } finally {
        callConfig.post(context);
    }
    }
    
    /**
     * Requires exactly one argument, the source object, which is forwarded as args[0].
     */
    public IRubyObject call26_initialize_copy(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).initialize_copy(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument. The method object returned by instance_method is passed back
     * unchanged.
     */
    public IRubyObject call27_instance_method(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).instance_method(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Allows zero or one argument. Only a length above 1 reaches the check with bounds 0 and 1, so
     * an empty array passes straight to instance_methods, which receives the array and handles the
     * missing element itself.
     */
    public IRubyObject call28_instance_methods(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).instance_methods(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, forwarded as args[0]; the block is neither passed on nor
     * framed.
     */
    public IRubyObject call29_method_added(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).method_added(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, the method name, forwarded as args[0].
     */
    public IRubyObject call30_method_defined_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).method_defined_p(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument. Like method_added and method_undefined, it forwards only
     * args[0].
     */
    public IRubyObject call31_method_removed(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).method_removed(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument; a count of 0 or 2 goes to the check with bounds 1 and 1.
     */
    public IRubyObject call32_method_undefined(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).method_undefined(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Lengths 0 through 3 skip the check, and 4 or more go to it with bounds 0 and 3. The whole
     * array and the block are both handed to module_eval, which chooses between them. The call is
     * framed by pre and post, so the frame stays in place while module_eval runs.
     */
    public IRubyObject call33_module_eval(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);
        
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        try {
            IRubyObject ret = ((RubyModule)self).module_eval(args, block);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        } finally {
        callConfig.post(context);
    }
    }
    
    /**
     * Has no count check. The args array, which may be empty, is forwarded whole to
     * module_function.
     */
    public IRubyObject call34_module_function(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        try {
            IRubyObject ret = ((RubyModule)self).module_function(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Takes no arguments. name is called on the receiver, and its result is returned as is.
     */
    public IRubyObject call35_name(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        
        try {
            IRubyObject ret = ((RubyModule)self).name();

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * The only helper that does not cast self. It calls the static RubyModule.nesting with self
     * and the block, so this code does not check the receiver's type. It still requires zero
     * arguments and is framed by pre and post.
     */
    public IRubyObject call36_nesting(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        
        callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);
        try {
            // This call depends on the frame that pre set up just above, and post runs in finally
            // whether nesting returns or throws.
            IRubyObject ret = RubyModule.nesting(self, block);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        } finally {
        callConfig.post(context);
    }
    }
    
    /**
     * Requires exactly one argument, the object to compare with the receiver. The result of op_cmp
     * is returned as is.
     */
    public IRubyObject call37_op_cmp(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).op_cmp(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, forwarded as args[0] to op_eqq.
     */
    public IRubyObject call38_op_eqq(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).op_eqq(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument; equality is decided entirely by op_equal on the receiver.
     */
    public IRubyObject call39_op_equal(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).op_equal(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument. This helper and the next three differ only in which
     * RubyModule comparison method they call.
     */
    public IRubyObject call40_op_ge(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).op_ge(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, forwarded as args[0] to op_gt.
     */
    public IRubyObject call41_op_gt(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).op_gt(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, forwarded as args[0] to op_le.
     */
    public IRubyObject call42_op_le(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).op_le(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, forwarded as args[0] to op_lt.
     */
    public IRubyObject call43_op_lt(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).op_lt(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Has no count check. All names in args are forwarded together to private_class_method,
     * including when the array is empty.
     */
    public IRubyObject call44_private_class_method(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        try {
            IRubyObject ret = ((RubyModule)self).private_class_method(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Allows zero or one argument. With two, the check receives bounds 0 and 1; with zero or one,
     * the array goes unchanged to private_instance_methods.
     */
    public IRubyObject call45_private_instance_methods(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).private_instance_methods(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, the name to look up, forwarded as args[0].
     */
    public IRubyObject call46_private_method_defined(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).private_method_defined(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Allows zero or one argument, with the same bounds as instance_methods. The array is
     * forwarded whole, so protected_instance_methods sees whether an element was given.
     */
    public IRubyObject call47_protected_instance_methods(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).protected_instance_methods(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, forwarded as args[0] to protected_method_defined.
     */
    public IRubyObject call48_protected_method_defined(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).protected_method_defined(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Has no count check. The whole array is forwarded to public_class_method, like its private
     * counterpart at index 44.
     */
    public IRubyObject call49_public_class_method(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        try {
            IRubyObject ret = ((RubyModule)self).public_class_method(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Allows zero or one argument. Only a length of 2 or more reaches the check with bounds 0 and
     * 1.
     */
    public IRubyObject call50_public_instance_methods(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).public_instance_methods(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, forwarded as args[0] to public_method_defined.
     */
    public IRubyObject call51_public_method_defined(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).public_method_defined(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Has no count check. The array, of any length, goes straight to rbPrivate; zero arguments and
     * a list of names both reach it unchanged.
     */
    public IRubyObject call52_rbPrivate(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        try {
            IRubyObject ret = ((RubyModule)self).rbPrivate(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Has no count check. Like rbPrivate and rbPublic, it forwards the whole array and ignores the
     * block.
     */
    public IRubyObject call53_rbProtected(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        try {
            IRubyObject ret = ((RubyModule)self).rbProtected(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Has no count check. The args array is forwarded whole to rbPublic, which handles an empty
     * array itself.
     */
    public IRubyObject call54_rbPublic(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        try {
            IRubyObject ret = ((RubyModule)self).rbPublic(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument, the class variable name, forwarded as args[0].
     */
    public IRubyObject call55_remove_class_variable(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).remove_class_variable(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Requires exactly one argument. Whatever remove_const returns is passed back unchanged.
     */
    public IRubyObject call56_remove_const(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).remove_const(args[0]);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Only the lower bound is guarded. Zero arguments reach the check with bounds 1 and 1, while
     * one or more names, for example two, skip it and arrive together in the array passed to
     * remove_method.
     */
    public IRubyObject call57_remove_method(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).remove_method(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Takes no arguments. The string produced by to_s on the receiver is returned directly.
     */
    public IRubyObject call58_to_s(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        
        try {
            IRubyObject ret = ((RubyModule)self).to_s();

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    
    /**
     * Only the lower bound is guarded, as in remove_method. An empty array reaches the check with
     * bounds 1 and 1, and any longer array is forwarded whole to undef_method.
     */
    public IRubyObject call59_undef_method(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        
        try {
            IRubyObject ret = ((RubyModule)self).undef_method(args);

            return ret;
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }    }
    

}
