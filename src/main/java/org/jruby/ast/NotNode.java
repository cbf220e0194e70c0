/*
 * Negates the truthiness of its operand and always yields the true or false object, never the
 * operand itself. The keyword flag changes only what defined? answers.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** !a, not a, and a != b (which is !(a == b) in Ruby 1.8). */
public class NotNode extends Node {
    private final Node value;
    private final boolean keyword;

    public NotNode(String file, int line, Node value) {
        // Without the flag, keyword is false, so a node built this way answers defined? as
        // "method", like the != form.
        this(file, line, value, false);
    }

    /** keyword: written as ! or not (rather than made from !=). */
    public NotNode(String file, int line, Node value, boolean keyword) {
        super(file, line);
        this.value = value;
        this.keyword = keyword;
    }

    public Node getValue() { return value; }

    public boolean isKeyword() { return keyword; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return runtime.newBoolean(!value.interpret(runtime, context, self, aBlock).isTrue());
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // An undefined operand makes the whole expression undefined. Otherwise the answer is
        // "expression" for ! or not, and "method" for the != form.
        if (value.definition(runtime, context, self, aBlock) == null) return null;
        return keyword ? "expression" : "method";
    }
}
