/*
 * Holds an integer literal already parsed into a long and produces a Fixnum from it each time the
 * node is evaluated.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** An integer literal that fits a Fixnum (also ?a and __LINE__). */
public class FixnumNode extends Node {
    private final long value;

    public FixnumNode(String file, int line, long value) {
        super(file, line);
        this.value = value;
    }

    public long getValue() { return value; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // A new Fixnum is requested on every evaluation, and the parsed long itself never changes.
        return runtime.newFixnum(value);
    }
}
