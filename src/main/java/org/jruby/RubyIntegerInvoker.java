/*
 * Serves eight Ruby Integer methods from one class. Each instance carries the methodIndex given at
 * construction, and call switches on it to one callN method. Each callN repeats the logic of the
 * single-method invokers: an exact argument count, a cast of self to RubyInteger, a ReturnJump
 * aimed at this object is absorbed, and a stray RedoJump becomes a LocalJumpError. Only downto,
 * times and upto, the three that pass the block on, bracket their work with callConfig.pre and
 * post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIntegerInvoker extends JavaMethod {
    /**
     * These are the indices 0 to 7 that call switches on. Any other value given to the constructor
     * makes call raise a runtime error.
     */
    private final static int METHOD_CHR = 0;
    private final static int METHOD_DOWNTO = 1;
    private final static int METHOD_INDUCED_FROM = 2;
    private final static int METHOD_INTEGER_P = 3;
    private final static int METHOD_SUCC = 4;
    private final static int METHOD_TIMES = 5;
    private final static int METHOD_TO_I = 6;
    private final static int METHOD_UPTO = 7;

    /**
     * methodIndex goes to the JavaMethod superclass, whose field call reads to select which
     * Integer method this instance runs.
     */
    public RubyIntegerInvoker(RubyModule implClass, Visibility visibility, int methodIndex) {
        super(implClass, visibility, methodIndex);
    }
    /**
     * Dispatch is a plain switch on methodIndex. For example, an instance built with 7 reaches
     * call7_upto, which reads args[0] as the bound.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
        case METHOD_CHR:
            return call0_chr(context, self, klass, name, args, block);
        case METHOD_DOWNTO:
            return call1_downto(context, self, klass, name, args, block);
        case METHOD_INDUCED_FROM:
            return call2_induced_from(context, self, klass, name, args, block);
        case METHOD_INTEGER_P:
            return call3_integer_p(context, self, klass, name, args, block);
        case METHOD_SUCC:
            return call4_succ(context, self, klass, name, args, block);
        case METHOD_TIMES:
            return call5_times(context, self, klass, name, args, block);
        case METHOD_TO_I:
            return call6_to_i(context, self, klass, name, args, block);
        case METHOD_UPTO:
            return call7_upto(context, self, klass, name, args, block);
        default:
            // This is reached only for an index outside 0 to 7, and it is reported as a Ruby
            // RuntimeError.
            throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Integer");
        }
    }
    public IRubyObject call0_chr(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyInteger)self).chr();
        } catch (JumpException.ReturnJump rj) {
            // Jumps are matched against this shared invoker object, so a ReturnJump aimed at it is
            // absorbed whichever index is running.
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    public IRubyObject call1_downto(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        // pre runs after the argument check, so a wrong count raises before any frame exists and
        // post does not run for it.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            return ((RubyInteger)self).downto(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } finally {
            // Runs on every exit from the try, including rethrown jumps, so each pre is matched by
            // one post.
            callConfig.post(context);
        }
    }
    public IRubyObject call2_induced_from(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            // This is a static call, so the receiver is passed uncast, unlike in the other
            // entries.
            return RubyInteger.induced_from(self, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    public IRubyObject call3_integer_p(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            // A receiver that is not a RubyInteger fails the cast with ClassCastException, which
            // none of the catches handle.
            return ((RubyInteger)self).integer_p();
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    public IRubyObject call4_succ(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyInteger)self).succ();
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    public IRubyObject call5_times(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            // times receives only the block, and a wrong count is rejected before pre.
            return ((RubyInteger)self).times(block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } finally {
            callConfig.post(context);
        }
    }
    public IRubyObject call6_to_i(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            // No frame is pushed for to_i, matching chr, integer_p and succ.
            return ((RubyInteger)self).to_i();
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    public IRubyObject call7_upto(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            // upto has the same shape as downto: one bound from args[0] plus the block.
            return ((RubyInteger)self).upto(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            // A redo that escapes the block cannot resume here, so it becomes a LocalJumpError
            // with a nil value.
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } finally {
            callConfig.post(context);
        }
    }
}// RubyIntegerInvoker
