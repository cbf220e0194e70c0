/*
 * Resolves a top-level constant from Object, ignoring the lexical nesting.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** ::Name, from Object. */
public class Colon3Node extends Node {
    private final String name;

    public Colon3Node(String file, int line, String name) {
        super(file, line);
        this.name = name;
    }

    public String getName() { return name; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return runtime.getObject().getConstantFrom(context, name);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // defined? uses getConstantAt on Object only, while evaluation uses getConstantFrom.
        return runtime.getObject().getConstantAt(name) != null ? "constant" : null;
    }
}
