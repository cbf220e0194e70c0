/*
 * Reads an instance variable of self, giving nil when it has no value, and for defined? reports
 * "instance-variable" only when a value is present.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** @name: nil when unset. */
public class InstVarNode extends Node {
    private final String name;

    public InstVarNode(String file, int line, String name) {
        super(file, line);
        this.name = name;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject value = self.getInstanceVariable(name);
        // A missing variable reads as nil here without any warning.
        return value == null ? runtime.getNil() : value;
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // This tests for a stored value directly, so the answer is based on presence, not on the
        // value's truthiness.
        return self.getInstanceVariable(name) != null ? "instance-variable" : null;
    }

    public String getName() { return name; }
}
