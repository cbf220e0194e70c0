/*
 * Throws RedoJump for the enclosing loop or block to catch, or raises LocalJumpError when the
 * parser marked the redo as outside one. enterLoop can mark it valid later.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** redo: runs the current loop body or block again. */
public class RedoNode extends Node implements LoopJump {
    /**
     * valid is not final, because enterLoop may switch it on after construction.
     */
    private boolean valid;

    public RedoNode(String file, int line, boolean valid) {
        super(file, line);
        this.valid = valid;
    }

    public void enterLoop() {
        valid = true;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The LocalJumpError carries nil as its value, since redo has no argument.
        if (!valid) throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        throw new JumpException.RedoJump();
    }
}
