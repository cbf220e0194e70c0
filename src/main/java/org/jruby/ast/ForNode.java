package org.jruby.ast;

import org.jruby.RubyObject;
import org.jruby.exceptions.JumpException;
import org.jruby.runtime.CallType;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** for vars in expr body end: expr.each with a block that assigns the vars in the current scope. */
public class ForNode extends Node {
    private final Node iterable;
    private final IterNode iter;

    public ForNode(String file, int line, Node iterable, IterNode iter) {
        super(file, line);
        this.iterable = iterable;
        this.iter = iter;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject receiver = iterable.interpret(runtime, context, self, aBlock);
        Block block = iter.newBlock(context, self);
        IterBody body = (IterBody) block.getBody();
        body.setActive(true);
        try {
            return RubyObject.invoke(context, receiver, "each", IRubyObject.NULL_ARRAY, CallType.NORMAL, block);
        } catch (JumpException.BreakJump jump) {
            if (jump.getTarget() != null && jump.getTarget() != block.getBody()) throw jump;
            IRubyObject value = (IRubyObject) jump.getValue();
            return value == null ? runtime.getNil() : value;
        } finally {
            body.setActive(false);
        }
    }
}
