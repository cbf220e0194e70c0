/*
 * Bundles eight symbol operations into one JavaMethod that picks its behaviour by an index rather
 * than by class. call switches on the inherited methodIndex and forwards all its arguments to one
 * of eight callN helpers. Each helper checks the argument count and invokes one RubySymbol method
 * on the receiver, or for all_symbols the static helper with the receiver. Each then converts jump
 * exceptions: a ReturnJump aimed at this object becomes the return value, other ReturnJumps
 * propagate, and a RedoJump becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubySymbolInvoker extends JavaMethod {
    /**
     * The index is passed to JavaMethod, and call later switches on methodIndex from that
     * superclass; only the values 0 through 7 reach a helper.
     */
    public RubySymbolInvoker(RubyModule implementationClass, Visibility visibility, int index) {
        super(implementationClass, visibility, index);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The mapping is 0 all_symbols, 1 id2name, 2 inspect, 3 op_eqq, 4 to_i, 5 to_int, 6 to_s
        // and 7 to_sym. For example, index 3 routes the call to call3_op_eqq, which needs one
        // argument.
        switch (methodIndex) {
            case 0:
                return call0_all_symbols(context, receiver, clazz, name, args, block);
            case 1:
                return call1_id2name(context, receiver, clazz, name, args, block);
            case 2:
                return call2_inspect(context, receiver, clazz, name, args, block);
            case 3:
                return call3_op_eqq(context, receiver, clazz, name, args, block);
            case 4:
                return call4_to_i(context, receiver, clazz, name, args, block);
            case 5:
                return call5_to_int(context, receiver, clazz, name, args, block);
            case 6:
                return call6_to_s(context, receiver, clazz, name, args, block);
            case 7:
                return call7_to_sym(context, receiver, clazz, name, args, block);
        }
        // Any other index, such as 8 or -1, matches no case and reaches this line, which throws a
        // Ruby RuntimeError naming the Symbol class.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Symbol");
    }

    /**
     * Ignores clazz, name and block and passes the uncast receiver to the static
     * RubySymbol.all_symbols, so unlike the other helpers it does not require a RubySymbol
     * receiver.
     */
    public IRubyObject call0_all_symbols(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return RubySymbol.all_symbols(receiver);
        } catch (JumpException.ReturnJump rj) {
            // The jump target is compared with this, the one invoker instance shared by all eight
            // helpers. A return aimed at this object is therefore caught by whichever helper is
            // running.
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            // Redo cannot resume anything here, so it is reported as a LocalJumpError with reason
            // redo, a nil value and the message unexpected redo.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Requires zero arguments, and the receiver must be a RubySymbol or the cast throws
     * ClassCastException.
     */
    public IRubyObject call1_id2name(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubySymbol)receiver).id2name();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Uses the same checks as call1_id2name and returns the receiver's inspect result.
     */
    public IRubyObject call2_inspect(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubySymbol)receiver).inspect();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * The only helper that needs an argument: length 1 skips the count check, and args[0] is
     * handed to op_eqq as the value compared with the receiver.
     */
    public IRubyObject call3_op_eqq(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((RubySymbol)receiver).op_eqq(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Requires zero arguments and returns to_i of the receiver cast to RubySymbol.
     */
    public IRubyObject call4_to_i(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubySymbol)receiver).to_i();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Has its own index, separate from to_i, but follows the same steps and calls to_int instead.
     */
    public IRubyObject call5_to_int(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubySymbol)receiver).to_int();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument helper that returns the receiver's to_s.
     */
    public IRubyObject call6_to_s(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubySymbol)receiver).to_s();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * The last case, index 7: requires zero arguments and returns the receiver's to_sym.
     */
    public IRubyObject call7_to_sym(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((RubySymbol)receiver).to_sym();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject)rj.getValue();
            }
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

}
