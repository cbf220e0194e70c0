/*
 * Evaluates a backtick or %x{} command: it evaluates the string node, which may interpolate, and
 * passes the resulting value as the only argument to a receiverless call of the method named ` on
 * self.
 */
package org.jruby.ast;

import org.jruby.RubyObject;
import org.jruby.runtime.CallType;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** `command` and %x{command}: calls the receiverless method ` with the string. */
public class XStrNode extends Node {
    private final Node string;

    public XStrNode(String file, int line, Node string) {
        super(file, line);
        this.string = string;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject command = string.interpret(runtime, context, self, aBlock);
        // Dispatches as a functional call with no block, so whichever ` method self's class
        // resolves to runs, including one defined in Ruby code.
        return RubyObject.invoke(context, self, "`", new IRubyObject[] { command }, CallType.FUNCTIONAL, Block.NULL_BLOCK);
    }
}
