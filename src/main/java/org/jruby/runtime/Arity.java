/*
 * Encodes an arity as one int: n >= 0 means exactly n arguments, and -(r+1) means r required plus
 * optional or rest ones. createArity shares the three common values as singletons. equals and
 * hashCode compare only the int, so shared and freshly made instances still match.
 * checkArgumentCount is the static count check that built-in methods run.
 */
package org.jruby.runtime;

import org.jruby.Ruby;
import org.jruby.runtime.builtin.IRubyObject;

/** How many arguments a method or block takes, as Method#arity and Proc#arity report it. */
public final class Arity {
    public static final Arity OPTIONAL = new Arity(-1);
    public static final Arity NO_ARGUMENTS = new Arity(0);
    public static final Arity ONE_ARGUMENT = new Arity(1);

    private final int value;

    private Arity(int value) {
        this.value = value;
    }

    public static Arity createArity(int value) {
        switch (value) {
            case -1: return OPTIONAL;
            case 0: return NO_ARGUMENTS;
            case 1: return ONE_ARGUMENT;
            // Only -1, 0 and 1 come back as shared instances; any other value gets a new object,
            // so compare arities with equals, not ==.
            default: return new Arity(value);
        }
    }

    /** The arity of a built-in method's count check: exact n gives n, anything else -1, as in Ruby 1.8. */
    public static Arity fromCheck(int min, int max) {
        return createArity(min == max ? min : -1);
    }

    public static Arity required(int n) { return createArity(n); }

    /**
     * Example: optional(2) stores -3, and required() on -3 returns 2 again.
     */
    public static Arity optional(int required) { return createArity(-(required + 1)); }

    public int getValue() { return value; }

    /**
     * Undoes the negative encoding: -1 gives 0 required, -3 gives 2.
     */
    public int required() { return value < 0 ? -(value + 1) : value; }

    public boolean isFixed() { return value >= 0; }

    /** Raises ArgumentError `wrong number of arguments (N for M)` unless min <= count <= max; max -1 means no bound. */
    public static int checkArgumentCount(Ruby runtime, IRubyObject[] args, int min, int max) {
        return checkArgumentCount(runtime, args.length, min, max);
    }

    public static int checkArgumentCount(Ruby runtime, int length, int min, int max) {
        if (length < min) {
            throw runtime.newArgumentError("wrong number of arguments (" + length + " for " + min + ")");
        }
        // With max -1 only the lower bound applies; length 3 with min 1 and max 2 raises "(3 for
        // 2)", while a passing length is returned unchanged.
        if (max > -1 && length > max) {
            throw runtime.newArgumentError("wrong number of arguments (" + length + " for " + max + ")");
        }
        return length;
    }

    public boolean equals(Object other) {
        return other instanceof Arity && ((Arity) other).value == value;
    }

    public int hashCode() { return value; }

    public String toString() { return "Arity(" + value + ")"; }
}
