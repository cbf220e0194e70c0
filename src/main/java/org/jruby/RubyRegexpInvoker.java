/*
 * Dispatches eighteen Regexp operations through one JavaMethod class: call switches on methodIndex
 * and forwards to the matching callN method with all its arguments untouched. Each callN checks
 * the argument count, invokes RubyRegexp either as an instance method on the receiver cast to
 * RubyRegexp or as a static method given the receiver and the whole args array, and translates
 * control-flow jumps: a ReturnJump aimed at this object becomes the return value, and a RedoJump
 * becomes a LocalJumpError. Every throwable leaving a callN, those two included, is rethrown
 * unchanged through sneakyThrow.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRegexpInvoker extends JavaMethod {
    /**
     * The index goes to the JavaMethod constructor; call switches on a methodIndex field, and only
     * the values 0..17 lead to an operation.
     */
    public RubyRegexpInvoker(RubyModule implClass, Visibility visibility, int methodIndex) {
        super(implClass, visibility, methodIndex);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Index 9, for example, routes to call9_newInstance; each case number matches the digits
        // in the name of the callN method it calls.
        switch (methodIndex) {
        case 0:
        return call0_casefold_p(context, receiver, clazz, name, args, block);
        case 1:
        return call1_eqq(context, receiver, clazz, name, args, block);
        case 2:
        return call2_hash(context, receiver, clazz, name, args, block);
        case 3:
        return call3_initialize_copy(context, receiver, clazz, name, args, block);
        case 4:
        return call4_initialize_m(context, receiver, clazz, name, args, block);
        case 5:
        return call5_inspect(context, receiver, clazz, name, args, block);
        case 6:
        return call6_kcode(context, receiver, clazz, name, args, block);
        case 7:
        return call7_last_match_s(context, receiver, clazz, name, args, block);
        case 8:
        return call8_match_m(context, receiver, clazz, name, args, block);
        case 9:
        return call9_newInstance(context, receiver, clazz, name, args, block);
        case 10:
        return call10_op_equal(context, receiver, clazz, name, args, block);
        case 11:
        return call11_op_match(context, receiver, clazz, name, args, block);
        case 12:
        return call12_op_match2(context, receiver, clazz, name, args, block);
        case 13:
        return call13_options(context, receiver, clazz, name, args, block);
        case 14:
        return call14_quote(context, receiver, clazz, name, args, block);
        case 15:
        return call15_source(context, receiver, clazz, name, args, block);
        case 16:
        return call16_to_s(context, receiver, clazz, name, args, block);
        case 17:
        return call17_union(context, receiver, clazz, name, args, block);
        // An index outside 0..17 lands here and throws a runtime error naming the Regexp class
        // instead of invoking anything.
        default:
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Regexp");
    }
    }

    /**
     * Index 0. Accepts no arguments and returns casefold_p of the receiver cast to RubyRegexp; a
     * non-empty args array, such as one of length 1, is first handed to Arity.checkArgumentCount
     * with range 0..0.
     */
    public IRubyObject call0_casefold_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 0) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                }
                try {
                    return ((RubyRegexp)receiver).casefold_p();
                } catch (JumpException.ReturnJump jrj) {
                    // The target is compared by identity with this invoker object; a ReturnJump
                    // meant for anything else is rethrown and keeps unwinding.
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                // The outer catch also sees the ReturnJump or LocalJumpError thrown just above and
                // passes them on unchanged.
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 1. Requires exactly one argument and forwards args[0] to eqq on the receiver cast to
     * RubyRegexp; a length of 0 or 2 goes to Arity.checkArgumentCount with range 1..1 before
     * args[0] is read.
     */
    public IRubyObject call1_eqq(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 1) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
                }
                try {
                    return ((RubyRegexp)receiver).eqq(args[0]);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    // A RedoJump escaping eqq is replaced by a LocalJumpError whose reason is
                    // "redo", whose value is nil and whose message is "unexpected redo".
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 2. Takes no arguments and returns hash of the receiver cast to RubyRegexp. Only a
     * non-empty array costs a call to Arity.checkArgumentCount, with range 0..0.
     */
    public IRubyObject call2_hash(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 0) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                }
                try {
                    return ((RubyRegexp)receiver).hash();
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 3. Takes exactly one argument, forwarded as args[0] to initialize_copy on the receiver
     * cast to RubyRegexp; a length of 0 or 3, for example, is sent to Arity.checkArgumentCount
     * with range 1..1.
     */
    public IRubyObject call3_initialize_copy(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 1) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
                }
                try {
                    return ((RubyRegexp)receiver).initialize_copy(args[0]);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    // A ReturnJump for another target is rethrown here and then passes through the
                    // outer catch unchanged.
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 4. Takes zero to three arguments, passed as the whole array to initialize_m on the
     * receiver cast to RubyRegexp. Only an upper bound needs testing because an array length is
     * never negative: a length of 4 triggers Arity.checkArgumentCount with range 0..3.
     */
    public IRubyObject call4_initialize_m(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length > 3) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);
                }
                try {
                    return ((RubyRegexp)receiver).initialize_m(args);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 5. Takes no arguments and returns inspect of the receiver cast to RubyRegexp; a
     * receiver of another class fails the cast with ClassCastException, which the outer catch
     * rethrows unchanged.
     */
    public IRubyObject call5_inspect(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 0) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                }
                try {
                    return ((RubyRegexp)receiver).inspect();
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 6. Takes no arguments and returns kcode of the receiver cast to RubyRegexp, first
     * checking a non-empty array against 0..0 with Arity.checkArgumentCount.
     */
    public IRubyObject call6_kcode(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 0) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                }
                try {
                    return ((RubyRegexp)receiver).kcode();
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        // An identity match against this object makes the jump's value the result
                        // in place of kcode's return.
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 7. Static target: the uncast receiver and the whole args array go to
     * RubyRegexp.last_match_s. Zero or one argument is allowed; a length of 2 reaches
     * Arity.checkArgumentCount with range 0..1.
     */
    public IRubyObject call7_last_match_s(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length > 1) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
                }
                try {
                    // The receiver is not cast, so whatever object the call was made on reaches
                    // last_match_s as is.
                    return RubyRegexp.last_match_s(receiver, args);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 8. Takes exactly one argument, forwarded as args[0] to match_m on the receiver cast to
     * RubyRegexp; any other length goes through Arity.checkArgumentCount with range 1..1 first.
     */
    public IRubyObject call8_match_m(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 1) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
                }
                try {
                    return ((RubyRegexp)receiver).match_m(args[0]);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 9. Static target: RubyRegexp.newInstance receives the uncast receiver and the whole
     * args array. Both bounds are tested, so a length of 0 or 4 goes to Arity.checkArgumentCount
     * with range 1..3, while 1 to 3 skip it.
     */
    public IRubyObject call9_newInstance(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length < 1 || args.length > 3) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);
                }
                try {
                    return RubyRegexp.newInstance(receiver, args);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 10. Takes exactly one argument, forwarded as args[0] to op_equal on the receiver cast
     * to RubyRegexp; a length of 2, for example, is checked against 1..1 by
     * Arity.checkArgumentCount.
     */
    public IRubyObject call10_op_equal(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 1) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
                }
                try {
                    return ((RubyRegexp)receiver).op_equal(args[0]);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 11. Takes exactly one argument, forwarded as args[0] to op_match on the receiver cast
     * to RubyRegexp; any length other than 1 goes to Arity.checkArgumentCount with range 1..1.
     */
    public IRubyObject call11_op_match(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 1) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
                }
                try {
                    return ((RubyRegexp)receiver).op_match(args[0]);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 12. Takes no arguments and returns op_match2 of the receiver cast to RubyRegexp, with
     * a non-empty array sent to Arity.checkArgumentCount with range 0..0.
     */
    public IRubyObject call12_op_match2(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 0) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                }
                try {
                    return ((RubyRegexp)receiver).op_match2();
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 13. Takes no arguments and returns options of the receiver cast to RubyRegexp, with a
     * non-empty array sent to Arity.checkArgumentCount with range 0..0.
     */
    public IRubyObject call13_options(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 0) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                }
                try {
                    return ((RubyRegexp)receiver).options();
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 14. Static target: RubyRegexp.quote receives the uncast receiver and the whole args
     * array. One or two arguments pass; a length of 0 or 3 goes to Arity.checkArgumentCount with
     * range 1..2.
     */
    public IRubyObject call14_quote(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length < 1 || args.length > 2) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
                }
                try {
                    return RubyRegexp.quote(receiver, args);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 15. Takes no arguments and returns source of the receiver cast to RubyRegexp, sending
     * only a non-empty array to Arity.checkArgumentCount with range 0..0.
     */
    public IRubyObject call15_source(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 0) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                }
                try {
                    return ((RubyRegexp)receiver).source();
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 16. Takes no arguments and returns to_s of the receiver cast to RubyRegexp, sending
     * only a non-empty array to Arity.checkArgumentCount with range 0..0.
     */
    public IRubyObject call16_to_s(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                if (args.length != 0) {
                    Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                }
                try {
                    return ((RubyRegexp)receiver).to_s();
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
    /**
     * Index 17. Static target with no arity check at all: any number of arguments, zero included,
     * goes to RubyRegexp.union together with the uncast receiver.
     */
    public IRubyObject call17_union(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        while (true) {
            try {
                try {
                    return RubyRegexp.union(receiver, args);
                } catch (JumpException.ReturnJump jrj) {
                    if (jrj.getTarget() == this) {
                        return (IRubyObject) jrj.getValue();
                    }
                
                    throw jrj;
                } catch (JumpException.RedoJump rj) {
                    Ruby r = context.getRuntime();
                
                    // A redo escaping union is reported as a LocalJumpError with reason "redo" and
                    // the runtime's nil as its value.
                    throw r.newLocalJumpError("redo", r.getNil(), "unexpected redo");
                
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // Erasure makes the cast to T unchecked, so t is thrown as the same object; the declared
        // RuntimeException return type only lets callers write throw sneakyThrow(t) as a statement
        // that never completes.
        throw (T) t;
    }
}
