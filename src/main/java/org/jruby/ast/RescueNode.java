/*
 * Runs begin/rescue/else. The body runs inside a loop so retry can start it again. When it raises
 * a RaiseException or overflows the Java stack, frames and scopes pushed by the body are unwound
 * and the clauses are tried in order. The first matching clause's handle runs with $! set. An
 * exception no clause matches is rethrown as the same object.
 */
package org.jruby.ast;

import java.util.List;

import org.jruby.RubyException;
import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * begin body rescue ... else ... end: the first rescue clause whose classes match handles the
 * exception, with $! set to it meanwhile; retry in a clause runs the body again; else runs when
 * nothing was raised. A Java stack overflow is rescued as SystemStackError.
 */
public class RescueNode extends Node {
    private final Node body;
    private final RescueBodyNode[] clauses;
    private final Node elseBody;

    public RescueNode(String file, int line, Node body, List<RescueBodyNode> clauses, Node elseBody) {
        super(file, line);
        this.body = body;
        this.clauses = clauses.toArray(new RescueBodyNode[clauses.size()]);
        this.elseBody = elseBody;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The depths are taken once, outside the loop, so every attempt unwinds back to the depth
        // the begin started at.
        int frames = context.getFrameCount();
        int scopes = context.getScopeCount();
        while (true) {
            // $! is saved per attempt and restored in the finally block after the handler, so $!
            // returns to its earlier value once the rescue ends.
            IRubyObject previous = runtime.getGlobalVariables().get("$!");
            RaiseException raised = null;
            IRubyObject result = null;
            try {
                result = body == null ? runtime.getNil() : body.interpret(runtime, context, self, aBlock);
            } catch (RaiseException e) {
                raised = e;
            } catch (StackOverflowError e) {
                // The Java error becomes a Ruby SystemStackError, so rescue clauses can match it;
                // the original error object is not kept.
                raised = runtime.newSystemStackError("stack level too deep");
            }
            // The else body runs outside the try, so its exceptions are not caught by these
            // clauses, and its value replaces the body's.
            if (raised == null) return elseBody != null ? elseBody.interpret(runtime, context, self, aBlock) : result;
            // Unwinding happens before matching, so the clause class expressions run at the depth
            // of the begin, not inside whatever raised.
            context.unwindFrames(frames);
            context.unwindScopes(scopes);
            RubyException exception = raised.getException();
            RescueBodyNode handler = null;
            for (RescueBodyNode clause : clauses) {
                if (clause.matches(runtime, context, self, aBlock, exception)) {
                    handler = clause;
                    break;
                }
            }
            if (handler == null) throw raised;
            runtime.getGlobalVariables().set("$!", exception);
            try {
                // An exception raised by the handler propagates; later clauses are not tried for
                // it.
                return handler.handle(runtime, context, self, aBlock, exception);
            } catch (JumpException.RetryJump retry) {
                // The finally block restores $! before continue restarts the loop and reruns the
                // body.
                continue;
            } finally {
                runtime.getGlobalVariables().set("$!", previous);
            }
        }
    }
}
