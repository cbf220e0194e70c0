/*
 * Evaluates a string literal that has no interpolation by asking the runtime for a new Ruby String
 * built from the stored Java text every time the node runs. getValue hands the raw text to other
 * code.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** A string literal without interpolation: a new String each time. */
public class StrNode extends Node {
    private final String value;

    public StrNode(String file, int line, String value) {
        super(file, line);
        this.value = value;
    }

    public String getValue() { return value; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return runtime.newString(value);
    }
}
