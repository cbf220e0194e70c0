/*
 * Wraps a body so that an explicit begin block stays a distinct node.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** begin body end (kept as a node so that begin...end while runs its body first). */
public class BeginNode extends Node {
    private final Node body;

    public BeginNode(String file, int line, Node body) {
        super(file, line);
        this.body = body;
    }

    public Node getBody() { return body; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // An empty begin...end has a null body and evaluates to nil.
        return body == null ? runtime.getNil() : body.interpret(runtime, context, self, aBlock);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // defined? on an empty body answers "nil"; otherwise the answer comes from the body.
        return body == null ? "nil" : body.definition(runtime, context, self, aBlock);
    }
}
