/*
 * Evaluates to the self passed into interpret, so its value depends on where the tree runs; inside
 * a module body it is the module. defined? answers "self".
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** self */
public class SelfNode extends Node {
    public SelfNode(String file, int line) { super(file, line); }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return self;
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) { return "self"; }
}
