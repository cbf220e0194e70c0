/*
 * Builds an interpolated string. Literal parts are appended as they are, and every other part is
 * evaluated and converted. build returns Java text, which interpret wraps in a new runtime string
 * on each evaluation.
 */
package org.jruby.ast;

import java.util.List;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** A string with interpolation: its literal parts and the values of its #{} parts, joined. */
public class DStrNode extends Node {
    private final Node[] parts;

    public DStrNode(String file, int line, List<Node> parts) {
        super(file, line);
        this.parts = parts.toArray(new Node[parts.size()]);
    }

    public Node[] getParts() { return parts; }

    /** The joined text. */
    public String build(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        StringBuilder text = new StringBuilder();
        for (Node part : parts) {
            // StrNode parts are appended directly and never evaluated.
            if (part instanceof StrNode) {
                text.append(((StrNode) part).getValue());
            } else {
                // Interpolated parts are evaluated in order and converted by Helpers.interpolated.
                // For "a#{1 + 1}b", the parts StrNode "a", the call and StrNode "b" join to "a2b".
                text.append(Helpers.interpolated(runtime, context, part.interpret(runtime, context, self, aBlock)).getValue());
            }
        }
        return text.toString();
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return runtime.newString(build(runtime, context, self, aBlock));
    }
}
