/*
 * Runs while and until loops, including the modifier forms and begin...end while. One flag chooses
 * whether the first test is skipped, and another chooses between while and until. The outer loop
 * polls for pending thread interrupts, tests the condition and runs the body. An inner loop turns
 * redo into running the body again and next into going back to the test. A break with no target
 * ends the loop with its value; any other break passes through.
 */
package org.jruby.ast;

import org.jruby.exceptions.JumpException;
import org.jruby.Ruby;
import org.jruby.RubyThread;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * while/until and their modifiers; begin...end while runs the body once before the first test.
 * break ends the loop (with its value), next starts the next test, redo reruns the body.
 */
public class WhileNode extends Node {
    private final Node condition;
    private final Node body;
    private final boolean isWhile;
    private final boolean bodyFirst;

    public WhileNode(String file, int line, Node condition, Node body, boolean isWhile, boolean bodyFirst) {
        super(file, line);
        this.condition = condition;
        this.body = body;
        this.isWhile = isWhile;
        this.bodyFirst = bodyFirst;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // For begin...end while, bodyFirst is true, so the first pass skips the test and the body
        // runs at least once.
        boolean test = !bodyFirst;
        try {
            while (true) {
                // Checked on every pass, including passes whose body is empty, so Thread#raise or
                // kill can stop a busy loop.
                if (RubyThread.interruptPending) RubyThread.pollInterrupts(context);
                if (test) {
                    context.setPosition(file, line);
                    // while stops when the condition is false and until stops when it is true;
                    // comparing isTrue() against isWhile covers both cases.
                    if (condition.interpret(runtime, context, self, aBlock).isTrue() != isWhile) break;
                }
                // From the second pass onward the condition is always tested.
                test = true;
                while (true) {
                    try {
                        if (body != null) body.interpret(runtime, context, self, aBlock);
                        break;
                    } catch (JumpException.RedoJump redo) {
                        // redo runs the body again at once, without testing the condition.
                        continue;
                    } catch (JumpException.NextJump next) {
                        // next leaves the body early and goes on to the next test, as a finished
                        // body does.
                        break;
                    }
                }
            }
        } catch (JumpException.BreakJump jump) {
            // A break that names a target was meant for a call that received a block, so the loop
            // rethrows it and lets it pass.
            if (jump.getTarget() != null) throw jump;
            IRubyObject value = (IRubyObject) jump.getValue();
            // A bare break carries no value, and the loop then yields nil.
            return value == null ? runtime.getNil() : value;
        }
        return runtime.getNil();
    }
}
