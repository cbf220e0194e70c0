/*
 * Wraps each statement so the position update and the line trace happen before it runs. definition
 * passes straight through, so defined? sees past the wrapper.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** A statement: notes its position (for backtraces, __LINE__ and caller), reports a line event to set_trace_func, then runs it. */
public class NewlineNode extends Node {
    private final Node statement;

    public NewlineNode(String file, int line, Node statement) {
        super(file, line);
        this.statement = statement;
    }

    public Node getStatement() { return statement; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The position is set before the trace call, so both the hook and any error raised by the
        // statement see this line.
        context.setPosition(file, line);
        if (runtime.getTraceFunction() != null) runtime.callTraceFunction(context, "line");
        return statement.interpret(runtime, context, self, aBlock);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return statement.definition(runtime, context, self, aBlock);
    }
}
