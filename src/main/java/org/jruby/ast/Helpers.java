/*
 * Collects static conversion and lookup rules used by many node kinds: turning values into arrays
 * for splats and multiple assignment, collapsing a splat to one value, converting values for
 * string interpolation and block arguments, and checking whether class variables, constants and
 * methods can be found. All state comes from the arguments or the thread context, and the class
 * cannot be instantiated.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.RubyArray;
import org.jruby.RubyModule;
import org.jruby.RubyObject;
import org.jruby.RubyProc;
import org.jruby.RubyString;
import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.CRef;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** Ruby 1.8 rules the nodes share: splats, array conversions, interpolation, lookups. */
final class Helpers {
    /**
     * The private constructor prevents instances, since every member is static.
     */
    private Helpers() {
    }

    /** `*value`: an Array as it is, nil as none, to_ary or a class's own to_a, else [value]. */
    static RubyArray splatValue(Ruby runtime, IRubyObject value) {
        // An Array is returned as is, not copied, so callers that change the result change the
        // original.
        if (value instanceof RubyArray) return (RubyArray) value;
        // nil splats to no values, unlike arrayValue, which wraps nil as [nil].
        if (value.isNil()) return runtime.newArray();
        if (value.respondsTo("to_ary")) return value.convertToArray();
        DynamicMethod toA = value.getMetaClass().searchMethod("to_a");
        // A to_a that resolves to Kernel is ignored, so an ordinary object is wrapped as [value]
        // instead of going through the generic to_a.
        if (toA != null && toA.getImplementationClass() != runtime.getKernel()) {
            IRubyObject array = value.callMethod(runtime.getCurrentContext(), "to_a");
            if (array instanceof RubyArray) return (RubyArray) array;
            throw runtime.newTypeError("`to_a' did not return Array");
        }
        // Values with no conversion are wrapped, for example *5 gives [5].
        return runtime.newArray(value);
    }

    /** The value a multiple assignment spreads: an Array, to_ary's result, or [value]. */
    static RubyArray arrayValue(Ruby runtime, IRubyObject value) {
        if (value instanceof RubyArray) return (RubyArray) value;
        // nil is wrapped directly without a respondsTo check, so arrayValue(nil) gives [nil].
        if (!value.isNil() && value.respondsTo("to_ary")) {
            IRubyObject array = value.callMethod(runtime.getCurrentContext(), "to_ary");
            if (array instanceof RubyArray) return (RubyArray) array;
            // A to_ary returning a non-Array is an error, with a message built from the receiver's
            // class name.
            throw runtime.newTypeError(value.getType().getNameOrAnonymous() + "#to_ary should return Array");
        }
        return runtime.newArray(value);
    }

    /** The svalue of a splat: nil for none, the element for one, the array for more. */
    static IRubyObject svalue(Ruby runtime, RubyArray array) {
        // For example, [] gives nil, [7] gives 7 and [1, 2] gives the array itself.
        switch (array.size()) {
            case 0: return runtime.getNil();
            case 1: return array.entry(0);
            default: return array;
        }
    }

    /** A value as #{} inserts it: a String, else to_s, else the default to_s text. */
    static RubyString interpolated(Ruby runtime, ThreadContext context, IRubyObject value) {
        if (value instanceof RubyString) return (RubyString) value;
        // A to_s that returns a non-String falls through to anyToString, so interpolation always
        // yields a String.
        IRubyObject text = value.callMethod(context, "to_s");
        if (text instanceof RubyString) return (RubyString) text;
        return runtime.newString(((RubyObject) value).anyToString());
    }

    /** The block `&value` passes: none for nil, a Proc's block, else to_proc's. */
    static Block blockFromValue(Ruby runtime, ThreadContext context, IRubyObject value) {
        // nil means no block is passed, giving NULL_BLOCK.
        if (value.isNil()) return Block.NULL_BLOCK;
        if (value instanceof RubyProc) return ((RubyProc) value).getBlock();
        if (value.respondsTo("to_proc")) {
            IRubyObject proc = value.callMethod(context, "to_proc");
            // A to_proc that returns something other than a Proc falls through to the same
            // TypeError as a value with no to_proc.
            if (proc instanceof RubyProc) return ((RubyProc) proc).getBlock();
        }
        throw runtime.newTypeError("wrong argument type " + RubyObject.typeNameForError(value) + " (expected Proc)");
    }

    /** Where class variables live from here: the innermost lexical module that is no singleton class. */
    static RubyModule classVarBase(Ruby runtime, ThreadContext context) {
        CRef cref = context.getCRef();
        while (cref != null && cref.next != null && cref.module.isSingleton()) cref = cref.next;
        return cref == null ? runtime.getObject() : cref.module;
    }

    /** Whether a constant is found from cref without calling const_missing. */
    static boolean isConstantDefined(Ruby runtime, CRef cref, String name) {
        // Only modules nested inside the outermost one are checked here, and only for their own
        // constants.
        for (CRef c = cref; c != null && c.next != null; c = c.next) {
            if (c.module.getConstantAt(name) != null) return true;
        }
        RubyModule start = cref == null ? runtime.getObject() : cref.module;
        // After the lexical walk, the constant is looked up from the innermost module and, failing
        // that, among Object's own constants.
        return start.getConstant(name) != null || runtime.getObject().getConstantAt(name) != null;
    }

    /** Whether self's class has a method name callable without a receiver. */
    static boolean isMethodDefined(IRubyObject self, String name) {
        // Any method found through the metaclass counts, whatever its visibility.
        return self.getMetaClass().searchMethod(name) != null;
    }

    /**
     * Returns a new array one slot longer with value at the end, for example [a, b] plus c gives
     * [a, b, c]; the input array is left as it was.
     */
    static IRubyObject[] append(IRubyObject[] args, IRubyObject value) {
        IRubyObject[] all = new IRubyObject[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = value;
        return all;
    }
}
