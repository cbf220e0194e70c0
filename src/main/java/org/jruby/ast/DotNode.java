/*
 * Builds a Range from two expressions, with exclusive set for the three-dot form. Begin is
 * evaluated before end, so side effects happen in source order. The getters expose the parts to
 * code that needs the operands without building a range.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** a..b and a...b */
public class DotNode extends Node {
    private final Node begin;
    private final Node end;
    private final boolean exclusive;

    public DotNode(String file, int line, Node begin, Node end, boolean exclusive) {
        super(file, line);
        this.begin = begin;
        this.end = end;
        this.exclusive = exclusive;
    }

    public Node getBegin() { return begin; }

    public Node getEnd() { return end; }

    public boolean isExclusive() { return exclusive; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject first = begin.interpret(runtime, context, self, aBlock);
        IRubyObject last = end.interpret(runtime, context, self, aBlock);
        // No check is made on the operand types here; newRange receives the values as they are.
        return runtime.newRange(first, last, exclusive);
    }
}
