/*
 * Serves fifteen MatchData methods from one JavaMethod subclass: each instance carries a method
 * index, and call switches on it to a per-method routine. Every routine checks the argument count,
 * casts the receiver to RubyMatchData and calls the matching Java method. A ReturnJump aimed at
 * this invoker is turned into the returned value, others are rethrown, and a RedoJump becomes a
 * LocalJumpError. Only the select routine forwards the block and wraps its work in callConfig.pre
 * and callConfig.post.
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
 * One class covers every index, so an instance stands for a single Ruby method and its index
 * decides which routine runs.
 */
public class RubyMatchDataInvoker extends JavaMethod {
    /**
     * The index is handed to the JavaMethod constructor together with the implementation class and
     * visibility; nothing else is stored by this class.
     */
    public RubyMatchDataInvoker(RubyModule implementationClass, Visibility visibility, int index) {
        super(implementationClass, visibility, index);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // call switches on the inherited methodIndex; an invoker whose methodIndex is 9 routes
        // every call to call9_select. Each case returns directly, so there is no fall-through, and
        // the numbering here has to agree with the index the invoker was created with.
        switch (this.methodIndex) {
            case 0:
                return call0_begin(context, receiver, clazz, name, args, block);
            case 1:
                return call1_captures(context, receiver, clazz, name, args, block);
            case 2:
                return call2_end(context, receiver, clazz, name, args, block);
            case 3:
                return call3_initialize_copy(context, receiver, clazz, name, args, block);
            case 4:
                return call4_inspect(context, receiver, clazz, name, args, block);
            case 5:
                return call5_offset(context, receiver, clazz, name, args, block);
            case 6:
                return call6_op_aref(context, receiver, clazz, name, args, block);
            case 7:
                return call7_post_match(context, receiver, clazz, name, args, block);
            case 8:
                return call8_pre_match(context, receiver, clazz, name, args, block);
            case 9:
                return call9_select(context, receiver, clazz, name, args, block);
            case 10:
                return call10_size(context, receiver, clazz, name, args, block);
            case 11:
                return call11_string(context, receiver, clazz, name, args, block);
            case 12:
                return call12_to_a(context, receiver, clazz, name, args, block);
            case 13:
                return call13_to_s(context, receiver, clazz, name, args, block);
            case 14:
                return call14_values_at(context, receiver, clazz, name, args, block);
        }
        // Reached only when methodIndex matches no case, for example 15 or -1; the Ruby
        // RuntimeError names MatchData so the broken invoker can be told apart from others.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: MatchData");
    }

    /**
     * Requires exactly one argument, the value handed to RubyMatchData.begin; the count check sits
     * behind a cheap length test so Arity is consulted only on a mismatch. clazz, name and block
     * are not used.
     */
    public IRubyObject call0_begin(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyMatchData) receiver).begin(args[0]);
        } catch (JumpException.ReturnJump rj) {
            // A ReturnJump targeted at this invoker ends the call with its carried value; any
            // other target means the return belongs to an outer frame, so it is rethrown
            // unchanged.
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            // A redo cannot resume this native call, so it is reported as a LocalJumpError
            // carrying nil and the message unexpected redo.
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes no arguments; a call such as captures(1) has length 1 and goes to the arity check with
     * the range 0 to 0. Jumps are handled as in call0_begin.
     */
    public IRubyObject call1_captures(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyMatchData) receiver).captures();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Same shape as call0_begin, with the single argument forwarded to RubyMatchData.end instead.
     */
    public IRubyObject call2_end(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyMatchData) receiver).end(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Forwards the single source object to RubyMatchData.initialize_copy on the receiver; the
     * receiver must already be a RubyMatchData or the cast throws ClassCastException.
     */
    public IRubyObject call3_initialize_copy(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyMatchData) receiver).initialize_copy(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument path to RubyMatchData.inspect; the object it returns is passed back as
     * produced, with no conversion.
     */
    public IRubyObject call4_inspect(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyMatchData) receiver).inspect();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Exactly one argument, passed on as args[0] to RubyMatchData.offset; a count of 0 or 2 goes
     * to the arity check first.
     */
    public IRubyObject call5_offset(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyMatchData) receiver).offset(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Accepts one or two arguments: lengths 1 and 2 skip the check, while 0 or 3 reach Arity with
     * the range 1 to 2. The whole array, not its elements, goes to op_aref, so the callee decides
     * how to read one versus two entries.
     */
    public IRubyObject call6_op_aref(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1 || args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        try {
            return ((RubyMatchData) receiver).op_aref(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * No arguments; the result of RubyMatchData.post_match is returned as is, and the block is
     * ignored.
     */
    public IRubyObject call7_post_match(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyMatchData) receiver).post_match();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Mirror of call7_post_match for RubyMatchData.pre_match, with the same zero-argument check
     * and jump handling.
     */
    public IRubyObject call8_pre_match(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyMatchData) receiver).pre_match();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * The only routine here that forwards the block and brackets the call with callConfig.pre and
     * callConfig.post. The arity check comes first, so a wrong count fails before pre has run and
     * post is never needed.
     */
    public IRubyObject call9_select(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        // pre receives the receiver, the implementation class, arity, name, arguments and block;
        // it sits outside the try, so an exception from pre itself skips post.
        this.callConfig.pre(context, receiver, getImplementationClass(), this.arity, name, args, block, null, this);
        // Declared outside the try so the normal path can run post after the try completes and
        // then return the value.
        IRubyObject result;
        try {
            result = ((RubyMatchData) receiver).select(block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method leaves without the post step
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            // A return aimed at an outer frame still passes through post before it continues
            // unwinding.
            this.callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            // The error object is built before post and thrown after it, so post runs on this path
            // too.
            RuntimeException error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            this.callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            this.callConfig.post(context);
            throw t;
        }
        this.callConfig.post(context);
        return result;
    }

    /**
     * Zero arguments; returns whatever RubyMatchData.size produces for the receiver.
     */
    public IRubyObject call10_size(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyMatchData) receiver).size();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments; returns the result of RubyMatchData.string unchanged, with the same jump
     * handling as the other routines.
     */
    public IRubyObject call11_string(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyMatchData) receiver).string();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments; forwards to RubyMatchData.to_a and returns its result.
     */
    public IRubyObject call12_to_a(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyMatchData) receiver).to_a();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero arguments; forwards to RubyMatchData.to_s, where a ReturnJump aimed at this invoker
     * still yields its value.
     */
    public IRubyObject call13_to_s(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubyMatchData) receiver).to_s();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }

    /**
     * Only an empty argument list reaches the Arity call, with range 1 to 1; any count of one or
     * more, such as three indexes, passes straight to values_at as the full array.
     */
    public IRubyObject call14_values_at(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length < 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubyMatchData) receiver).values_at(args);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
}
