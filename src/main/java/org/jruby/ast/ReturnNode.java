package org.jruby.ast;

import org.jruby.exceptions.JumpException;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** return value: leaves the method (a lambda, inside one) whose frame the statement runs in. */
public class ReturnNode extends Node {
    private final Node value;

    public ReturnNode(String file, int line, Node value) {
        super(file, line);
        this.value = value;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject result = value == null ? runtime.getNil() : value.interpret(runtime, context, self, aBlock);
        Object target = context.getCurrentFrame().getJumpTarget();
        if (target == null) throw runtime.newLocalJumpError("return", result, "unexpected return");
        throw new JumpException.ReturnJump(target, result);
    }
}
