/*
 * Represents a block literal and turns it into Blocks, binding yielded values to its parameters
 * under Ruby 1.8 rules and running its body in a pushed frame and scope. callWithBlock creates a
 * new Block and IterBody for each call and catches breaks and retries aimed at that body. run
 * pushes a frame and scope, binds parameters and the block argument, and runs the body, handling
 * redo, next and, for lambdas, return and break. Frame and scope depths are restored in a finally,
 * so control-flow exceptions never leave the stack deeper than on entry.
 */
package org.jruby.ast;

import java.util.function.Function;

import org.jruby.RubyModule;
import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Frame;
import org.jruby.runtime.Visibility;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A block literal ({ |params| body } or do |params| body end) and the body of a for loop. Each
 * time the call that carries it runs, it makes a Block whose body is a fresh IterBody; a break
 * inside ends that call. Parameters follow Ruby 1.8: one yielded Array spreads over several
 * parameters, several values given to one parameter arrive as an Array (with a warning).
 */
public class IterNode extends Node {
    /**
     * kind selects the binding rule: NO_PARAMS for a literal with no bars, EMPTY_PARAMS for ||,
     * SINGLE for one assignable, MULTI for a multiple assignment.
     */
    public static final int NO_PARAMS = 0, EMPTY_PARAMS = 1, SINGLE = 2, MULTI = 3;

    private final int kind;
    private final AssignableNode single;
    private final MultipleAsgnNode multi;
    private final AssignableNode blockArg;
    private final Node body;
    private final boolean isFor;
    /**
     * The arity is computed once in the constructor from kind.
     */
    private final Arity arity;

    public IterNode(String file, int line, int kind, AssignableNode single, MultipleAsgnNode multi,
                    AssignableNode blockArg, Node body, boolean isFor) {
        super(file, line);
        this.kind = kind;
        this.single = single;
        this.multi = multi;
        this.blockArg = blockArg;
        this.body = body;
        this.isFor = isFor;
        switch (kind) {
            case EMPTY_PARAMS: arity = Arity.NO_ARGUMENTS; break;
            case SINGLE: arity = Arity.ONE_ARGUMENT; break;
            case MULTI:
                // For example, |a, b| gives required(2) and |a, *b| gives optional(1).
                arity = multi.hasRest() ? Arity.optional(multi.getPreCount()) : Arity.required(multi.getPreCount());
                break;
            // With no parameter list at all, a block accepts any number of values.
            default: arity = Arity.OPTIONAL;
        }
    }

    public Arity arity() { return arity; }

    /** The Block for one evaluation of the call carrying this literal. */
    public Block newBlock(ThreadContext context, IRubyObject self) {
        // The Block captures the current frame and scope, which is where the body later finds
        // outer locals and the method's block.
        return new Block(new IterBody(this), self, context.getCurrentFrame(), context.getCurrentScope());
    }

    /**
     * Makes call with a new Block of this literal; a break from the literal ends the call with its
     * value, a retry in it makes the call again (with a new Block).
     */
    IRubyObject callWithBlock(ThreadContext context, IRubyObject self, Function<Block, IRubyObject> call) {
        // The loop exists only for retry, and each pass builds a new Block, so a stale body cannot
        // match a later jump.
        while (true) {
            Block block = newBlock(context, self);
            IterBody body = (IterBody) block.getBody();
            body.setActive(true);
            try {
                return call.apply(block);
            } catch (JumpException.BreakJump jump) {
                // Only a break whose target is this pass's body ends the call; breaks aimed at
                // other blocks keep propagating.
                if (jump.getTarget() == body) return (IRubyObject) jump.getValue();
                throw jump;
            } catch (JumpException.RetryJump jump) {
                // A retry aimed at this body falls through to the next pass, which makes the call
                // again.
                if (jump.getTarget() != body) throw jump;
            } finally {
                // Cleared on every exit, so the body only reports active while the call is
                // running.
                body.setActive(false);
            }
        }
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return runtime.newProc(newBlock(context, self));
    }

    IRubyObject run(ThreadContext context, Block block, Object breakTarget, IRubyObject[] args, boolean values,
                    IRubyObject self, RubyModule klass, Block blockArgValue) {
        Ruby runtime = context.getRuntime();
        // The caller's position is read before the block's frame is pushed, so arity warnings name
        // the yield site rather than the block.
        String callerFile = context.getFile();
        int callerLine = context.getLine();
        Frame captured = block.getFrame();
        // The breakTarget stored in the frame is what lets a break inside the body be matched
        // against the caller's IterBody.
        BlockFrame frame = new BlockFrame(captured, self, breakTarget);
        boolean lambda = block.isLambda();
        if (lambda) {
            // Each lambda invocation gets its own jump target object, so a return caught below can
            // only be one aimed at this invocation.
            frame.setJumpTarget(new Object());
            frame.setLambda(true);
        }
        if (klass != null) {
            // With a class given, definitions in the body go to that class and start out public.
            frame.setDefTarget(klass);
            frame.setVisibility(Visibility.PUBLIC);
        }
        frame.setPosition(file, line);
        int frames = context.getFrameCount();
        int scopes = context.getScopeCount();
        context.pushFrame(frame);
        // A for loop reuses the captured scope, so its variables remain visible after the loop,
        // while a block gets a child scope whose new locals stay inside it.
        context.pushScope(isFor ? block.getScope() : new DynamicScope(block.getScope()));
        // The body sees the block of the frame it was created in, so a yield inside it goes to
        // that block.
        Block outerBlock = frame.getBlock();
        try {
            bind(runtime, context, self, args, values, lambda, callerFile, callerLine, outerBlock);
            if (blockArg != null) {
                blockArg.assign(runtime, context, self,
                        blockArgValue != null && blockArgValue.isGiven() ? runtime.newProc(blockArgValue) : runtime.getNil(), outerBlock);
            }
            while (true) {
                try {
                    return body == null ? runtime.getNil() : body.interpret(runtime, context, self, outerBlock);
                } catch (JumpException.RedoJump redo) {
                    // Redo reruns the body without rebinding the parameters.
                    continue;
                } catch (JumpException.NextJump next) {
                    IRubyObject value = (IRubyObject) next.getValue();
                    // next ends this yield with its value, or nil when it had none.
                    return value == null ? runtime.getNil() : value;
                }
            }
        } catch (JumpException.ReturnJump jump) {
            // Only lambdas absorb returns; in a plain block the return propagates toward the
            // method it was written in.
            if (lambda && jump.getTarget() == frame.getJumpTarget()) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.BreakJump jump) {
            if (lambda && jump.getTarget() == breakTarget) return (IRubyObject) jump.getValue();
            // In a plain block the break is rethrown, so callWithBlock can end the receiving call
            // with its value.
            throw jump;
        } finally {
            // Unwinding to the recorded depths pops this frame and scope on every exit, including
            // exceptions.
            context.unwindFrames(frames);
            context.unwindScopes(scopes);
        }
    }

    private void bind(Ruby runtime, ThreadContext context, IRubyObject self, IRubyObject[] args, boolean values,
                      boolean lambda, String callerFile, int callerLine, Block aBlock) {
        switch (kind) {
            case EMPTY_PARAMS:
                // Only lambdas enforce || strictly; a plain block with || ignores extra values.
                if (lambda) Arity.checkArgumentCount(runtime, args, 0, 0);
                return;
            case SINGLE: {
                IRubyObject value;
                if (args.length == 1) {
                    // One value binds directly, so yield [1, 2] to |x| gives x = [1, 2].
                    value = args[0];
                } else if (args.length == 0) {
                    // Zero values still bind nil, but with a "0 for 1" warning.
                    warnMultiple(runtime, 0, callerFile, callerLine);
                    value = runtime.getNil();
                } else {
                    warnMultiple(runtime, args.length, callerFile, callerLine);
                    // For example, yield 1, 2 to |x| warns "2 for 1" and binds x = [1, 2].
                    value = runtime.newArray(args);
                }
                single.assign(runtime, context, self, value, aBlock);
                return;
            }
            case MULTI: {
                IRubyObject[] list;
                if (values) {
                    // values means the arguments already are the list to spread.
                    list = args;
                } else if (args.length == 0) {
                    // With no arguments, every parameter is bound from an empty list.
                    list = IRubyObject.NULL_ARRAY;
                } else if (multi.getPreCount() == 0) {
                    // With no leading parameters, as in |*a|, all arguments go to the rest
                    // parameter unchanged.
                    list = args;
                } else {
                    // Otherwise only the first argument is spread, so yield [1, 2] to |a, b| gives
                    // a = 1, b = 2.
                    list = Helpers.arrayValue(runtime, args[0]).toJavaArray();
                }
                // Lambdas check the count against the leading parameters, with -1 as the maximum
                // when a rest parameter exists.
                if (lambda) Arity.checkArgumentCount(runtime, list, multi.getPreCount(), multi.hasRest() ? -1 : multi.getPreCount());
                multi.assignValues(runtime, context, self, list, aBlock);
                return;
            }
            default:
                // With no parameter list, the yielded values are not bound anywhere.
                return;
        }
    }

    private void warnMultiple(Ruby runtime, int count, String callerFile, int callerLine) {
        // The message names both the count and the caller position recorded before the frame push.
        runtime.warn("multiple values for a block parameter (" + count + " for 1)\n\tfrom " + callerFile + ":" + callerLine);
    }
}
