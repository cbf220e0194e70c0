/*
 * Evaluates a defined? test by asking the wrapped expression node for its description and turning
 * that into a Ruby String or nil; the expression is never evaluated through interpret.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** defined?(expr): a description of what expr is, or nil. */
public class DefinedNode extends Node {
    private final Node expression;

    public DefinedNode(String file, int line, Node expression) {
        super(file, line);
        this.expression = expression;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // Each node kind answers definition itself (for example "method", "false" or
        // "global-variable"), and null there means the expression is not defined.
        String description = expression.definition(runtime, context, self, aBlock);
        return description == null ? runtime.getNil() : runtime.newString(description);
    }
}
