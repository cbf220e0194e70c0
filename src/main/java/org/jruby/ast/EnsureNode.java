package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** begin body ensure code end: code runs however body ends; its value is dropped. */
public class EnsureNode extends Node {
    private final Node body;
    private final Node ensure;

    public EnsureNode(String file, int line, Node body, Node ensure) {
        super(file, line);
        this.body = body;
        this.ensure = ensure;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        int frames = context.getFrameCount();
        int scopes = context.getScopeCount();
        try {
            return body == null ? runtime.getNil() : body.interpret(runtime, context, self, aBlock);
        } finally {
            context.unwindFrames(frames);
            context.unwindScopes(scopes);
            if (ensure != null) ensure.interpret(runtime, context, self, aBlock);
        }
    }
}
