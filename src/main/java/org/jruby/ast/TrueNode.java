/*
 * Evaluates the literal true to the runtime's single true object, and answers defined?(true) with
 * "true" without evaluating anything, since the literal always exists.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** true */
public class TrueNode extends Node {
    public TrueNode(String file, int line) { super(file, line); }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return runtime.getTrue();
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) { return "true"; }
}
