package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** retry: runs the begin block of the rescue clause it is in again. */
public class RetryNode extends Node {
    private final boolean valid;

    public RetryNode(String file, int line, boolean valid) {
        super(file, line);
        this.valid = valid;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        if (!valid) throw runtime.newLocalJumpError("retry", runtime.getNil(), "retry outside of rescue clause");
        throw new JumpException.RetryJump(null);
    }
}
