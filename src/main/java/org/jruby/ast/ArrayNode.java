/*
 * Builds a new RubyArray by evaluating element nodes left to right. A SplatNode element
 * contributes all of its items instead of itself.
 */
package org.jruby.ast;

import java.util.List;

import org.jruby.RubyArray;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** [a, b, *c]: also the several values of a multiple assignment's right side or of return a, b. */
public class ArrayNode extends Node {
    private final Node[] elements;

    public ArrayNode(String file, int line, List<Node> elements) {
        super(file, line);
        this.elements = elements.toArray(new Node[elements.size()]);
    }

    public Node[] getElements() { return elements; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        RubyArray array = runtime.newArray();
        for (Node element : elements) {
            // A splat is expanded in place, so [1, *[2, 3], 4] yields [1, 2, 3, 4] rather than
            // nesting the inner array.
            if (element instanceof SplatNode) {
                array.getList().addAll(((SplatNode) element).splat(runtime, context, self, aBlock).getList());
            } else {
                array.append(element.interpret(runtime, context, self, aBlock));
            }
        }
        return array;
    }
}
