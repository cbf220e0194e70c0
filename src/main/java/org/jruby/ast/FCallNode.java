/*
 * Evaluates a call with no receiver by handing the name, arguments and optional block literal to
 * CallNode.call with CallType.FUNCTIONAL. For defined? it reports "method" only when self's class
 * resolves the name and every argument expression is itself defined.
 */
package org.jruby.ast;

import org.jruby.runtime.CallType;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** name(args) { block }: a call without a receiver (private methods allowed). */
public class FCallNode extends Node {
    private final String name;
    private final CallArgs args;
    private final IterNode iter;

    public FCallNode(String file, int line, String name, CallArgs args, IterNode iter) {
        super(file, line);
        this.name = name;
        this.args = args;
        this.iter = iter;
    }

    public String getName() { return name; }
    public CallArgs getArgs() { return args; }
    public IterNode getIter() { return iter; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The null receiver node and FUNCTIONAL call type are what mark this as a receiverless
        // call.
        return CallNode.call(runtime, context, self, aBlock, null, name, args, iter, CallType.FUNCTIONAL);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The && short-circuits, so argument expressions are only checked for definedness when the
        // method exists.
        return Helpers.isMethodDefined(self, name) && CallArgs.defined(args, runtime, context, self, aBlock) ? "method" : null;
    }
}
