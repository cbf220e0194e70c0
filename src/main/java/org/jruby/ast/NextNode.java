/*
 * Evaluates the optional value, then throws NextJump carrying it for the enclosing block or loop
 * to catch. If the parser marked this next as outside any such construct, it raises LocalJumpError
 * instead; enterLoop can make it valid later.
 */
package org.jruby.ast;

import org.jruby.exceptions.JumpException;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** next value: ends this run of a block (with value) or this pass of a loop. */
public class NextNode extends Node implements LoopJump {
    private final Node value;
    /**
     * valid is not final, because enterLoop may switch it on after construction when the parser
     * finds an enclosing modifier loop.
     */
    private boolean valid;

    public NextNode(String file, int line, Node value, boolean valid) {
        super(file, line);
        this.value = value;
        this.valid = valid;
    }

    public void enterLoop() {
        valid = true;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The value is evaluated before the validity check, so its side effects happen even for an
        // invalid next, and the error carries the value.
        IRubyObject result = value == null ? runtime.getNil() : value.interpret(runtime, context, self, aBlock);
        if (!valid) throw runtime.newLocalJumpError("next", result, "unexpected next");
        throw new JumpException.NextJump(result);
    }
}
