package org.jruby.ast;

import org.jruby.exceptions.JumpException;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** redo: runs the current loop body or block again. */
public class RedoNode extends Node {
    public RedoNode(String file, int line) { super(file, line); }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        throw new JumpException.RedoJump();
    }
}
