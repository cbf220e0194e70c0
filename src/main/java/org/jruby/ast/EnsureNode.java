/*
 * Runs a body and then an ensure clause on every exit path: a normal return, a Ruby raise or any
 * other Java RuntimeException or Error. The frame and scope depths are taken on entry and restored
 * before the ensure clause runs, so it sees the same stack as the body's start. For a Ruby raise,
 * $! holds the raised exception while the clause runs and gets its earlier value back afterwards.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * begin body ensure code end: code runs however body ends; its value is dropped. When body raised,
 * $! is that exception while code runs.
 */
public class EnsureNode extends Node {
    private final Node body;
    private final Node ensure;

    public EnsureNode(String file, int line, Node body, Node ensure) {
        super(file, line);
        this.body = body;
        this.ensure = ensure;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // These depths are the unwind points; without them the ensure clause would run inside
        // whatever frames the failing body left pushed.
        int frames = context.getFrameCount();
        int scopes = context.getScopeCount();
        IRubyObject result;
        try {
            result = body == null ? runtime.getNil() : body.interpret(runtime, context, self, aBlock);
        } catch (RaiseException e) {
            context.unwindFrames(frames);
            context.unwindScopes(scopes);
            IRubyObject previous = runtime.getGlobalVariables().get("$!");
            runtime.getGlobalVariables().set("$!", e.getException());
            try {
                runEnsure(runtime, context, self, aBlock);
            } finally {
                // The finally restores $! even if the ensure clause itself raises, in which case
                // that new exception replaces e.
                runtime.getGlobalVariables().set("$!", previous);
            }
            throw e;
        } catch (RuntimeException | Error e) {
            context.unwindFrames(frames);
            context.unwindScopes(scopes);
            runEnsure(runtime, context, self, aBlock);
            throw e;
        }
        // On the normal path the clause's value is discarded and the body's result (nil for an
        // empty body) is returned.
        runEnsure(runtime, context, self, aBlock);
        return result;
    }

    private void runEnsure(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        if (ensure != null) ensure.interpret(runtime, context, self, aBlock);
    }
}
