/*
 * Pairs a block's body with the self, frame and scope captured where it was written, and turns
 * every way of running it into one Body.yield call with the right flags. yield uses the captured
 * self and no block argument, call lets Proc#call pass its own self and block argument, and
 * yieldUnder replaces self and klass. Every entry point first checks that a body exists, so
 * NULL_BLOCK raises LocalJumpError rather than a NullPointerException. Type and the owning
 * RubyProc can be set after construction.
 */
package org.jruby.runtime;

import org.jruby.RubyModule;
import org.jruby.RubyProc;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A block passed to a call: its body, and the self, frame and scope it was written in.
 * NULL_BLOCK is the one instance meaning "no block". RubyProc wraps a Block.
 *
 * Core methods run a block with yield(context, value) (one value, or none when value is null) and
 * yield(context, values) (several values, as `yield a, b`); Proc#call uses call(context, args).
 */
public class Block {
    public enum Type { NORMAL, PROC, LAMBDA }

    /** What runs when a block is yielded to: the interpreted block body, or a Java body. */
    public interface Body {
        /**
         * Runs the body once. args holds the values given: when `values` is false there is at most
         * one (a yield of one value, which a block with several parameters spreads when it is an
         * Array); when true there are several, as in `yield a, b`. self and klass are what the
         * body runs under (klass, when not null, is where def goes); blockArg is the block passed
         * to the block itself.
         */
        IRubyObject yield(ThreadContext context, Block block, IRubyObject[] args, boolean values,
                          IRubyObject self, RubyModule klass, Block blockArg);

        Arity arity();
    }

    /**
     * All four parts are null; isGiven tests only body, and arity() reports OPTIONAL for this
     * block.
     */
    public static final Block NULL_BLOCK = new Block(null, null, null, null);

    private final Body body;
    private final IRubyObject self;
    private final Frame frame;
    private final DynamicScope scope;
    /**
     * Unlike the final fields, type and proc can change later, so a change to one shared Block is
     * seen by every holder.
     */
    private Type type = Type.NORMAL;
    private RubyProc proc;

    public Block(Body body, IRubyObject self, Frame frame, DynamicScope scope) {
        this.body = body;
        this.self = self;
        this.frame = frame;
        this.scope = scope;
    }

    public boolean isGiven() { return body != null; }

    public Body getBody() { return body; }
    public IRubyObject getSelf() { return self; }
    public Frame getFrame() { return frame; }
    public DynamicScope getScope() { return scope; }
    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    public boolean isLambda() { return type == Type.LAMBDA; }
    public RubyProc getProcObject() { return proc; }
    public void setProcObject(RubyProc proc) { this.proc = proc; }

    public Arity arity() { return body == null ? Arity.OPTIONAL : body.arity(); }

    /** A copy that can get its own type (proc, lambda) without changing this block. */
    public Block cloneBlock() {
        Block copy = new Block(body, self, frame, scope);
        // The copy keeps the type but not the proc object, which starts null on the copy.
        copy.type = type;
        return copy;
    }

    private void checkGiven(ThreadContext context) {
        if (body == null) {
            throw context.getRuntime().newLocalJumpError("noreason", context.getRuntime().getNil(), "no block given");
        }
    }

    /** yield with one value, or with none when value is null. */
    public IRubyObject yield(ThreadContext context, IRubyObject value) {
        checkGiven(context);
        // A null value is a bare yield, so the body gets an empty array. A non-null value is
        // wrapped as a single argument with values false, which lets a block with several
        // parameters spread an Array.
        IRubyObject[] args = value == null ? IRubyObject.NULL_ARRAY : new IRubyObject[] { value };
        return body.yield(context, this, args, false, self, null, NULL_BLOCK);
    }

    /** yield with several values, as `yield a, b`. */
    public IRubyObject yield(ThreadContext context, IRubyObject[] values) {
        checkGiven(context);
        return body.yield(context, this, values, true, self, null, NULL_BLOCK);
    }

    /** Proc#call: one argument is passed as a yield of one value, several as several values. */
    public IRubyObject call(ThreadContext context, IRubyObject[] args) {
        return call(context, args, self, NULL_BLOCK);
    }

    public IRubyObject call(ThreadContext context, IRubyObject[] args, IRubyObject self, Block blockArg) {
        checkGiven(context);
        // Exactly one argument goes with values false, so calling a |a, b| proc with [1, 2]
        // spreads the array the same way a one-value yield does. Zero or two or more arguments go
        // with values true.
        return body.yield(context, this, args, args.length != 1, self, null, blockArg);
    }

    /** Runs the block with another self, def going to klass; its constants stay lexical (instance_eval, module_eval, instance_exec). */
    public IRubyObject yieldUnder(ThreadContext context, IRubyObject[] args, boolean values, IRubyObject self, RubyModule klass) {
        checkGiven(context);
        // values is passed through from the caller unchanged, and no block argument is given to
        // the body.
        return body.yield(context, this, args, values, self, klass, NULL_BLOCK);
    }
}
