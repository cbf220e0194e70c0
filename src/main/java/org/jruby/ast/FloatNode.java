/*
 * Holds a float literal as a double and produces a Float from it each time the node is evaluated.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** A float literal. */
public class FloatNode extends Node {
    private final double value;

    public FloatNode(String file, int line, double value) {
        super(file, line);
        this.value = value;
    }

    public double getValue() { return value; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // A new Float is requested on every evaluation, and the stored double itself never
        // changes.
        return runtime.newFloat(value);
    }
}
