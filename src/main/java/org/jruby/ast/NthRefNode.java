/*
 * Reads group n of the last match by calling [] on the back reference with n.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** $1, $2, ...: a group of the last match ($~). */
public class NthRefNode extends Node {
    private final int n;

    public NthRefNode(String file, int line, int n) {
        super(file, line);
        this.n = n;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject match = context.getBackRef();
        // With no last match, nil is returned directly and [] is never called.
        if (match.isNil()) return match;
        return match.callMethod(context, "[]", runtime.newFixnum(n));
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // defined? evaluates the group and answers null when it is nil. For example, $2 after
        // /(a)/ matched counts as undefined.
        return interpret(runtime, context, self, aBlock).isNil() ? null : "$" + n;
    }
}
