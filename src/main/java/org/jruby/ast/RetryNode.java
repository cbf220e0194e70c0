package org.jruby.ast;

import org.jruby.exceptions.JumpException;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** retry: runs the begin block of the rescue clause it is in again. */
public class RetryNode extends Node {
    public RetryNode(String file, int line) { super(file, line); }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        throw new JumpException.RetryJump(null);
    }
}
