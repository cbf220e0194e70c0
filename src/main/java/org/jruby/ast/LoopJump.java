package org.jruby.ast;

/** break, next or redo: the parser tells it when the statement it is in turns out to be a loop body (`stmt while cond`). */
public interface LoopJump {
    /** From now on the jump ends or repeats the innermost loop. */
    void enterLoop();
}
