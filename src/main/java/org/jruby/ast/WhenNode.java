/*
 * Holds one when clause of a case. matches evaluates its tests left to right and stops at the
 * first one that matches; run evaluates the body, or yields nil when the clause has none.
 * interpret only runs the body and never tests.
 */
package org.jruby.ast;

import java.util.List;

import org.jruby.RubyArray;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** when a, *b then body: matches when any test === the case value (or is true without one). */
public class WhenNode extends Node {
    private final Node[] tests;
    private final Node body;

    public WhenNode(String file, int line, List<Node> tests, Node body) {
        super(file, line);
        this.tests = tests.toArray(new Node[tests.size()]);
        this.body = body;
    }

    boolean matches(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock, IRubyObject value) {
        // Sets the position before any test runs, so errors raised from === point at this when
        // line.
        context.setPosition(file, line);
        for (Node test : tests) {
            // A *list test is expanded and each element is tried in turn; for `when *[1, 2]`
            // against 2, the first check fails and the second succeeds.
            if (test instanceof SplatNode) {
                RubyArray list = ((SplatNode) test).splat(runtime, context, self, aBlock);
                for (IRubyObject candidate : list.toJavaArray()) {
                    if (check(context, candidate, value)) return true;
                }
            } else if (check(context, test.interpret(runtime, context, self, aBlock), value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean check(ThreadContext context, IRubyObject test, IRubyObject value) {
        // A case with no subject passes null here, and each test then stands alone as a condition.
        if (value == null) return test.isTrue();
        // The test is the receiver and the case value the argument, so `when String` calls String
        // === value, not value === String.
        return test.callMethod(context, "===", value).isTrue();
    }

    IRubyObject run(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // An empty body yields nil, which is also what a matching clause with nothing after then
        // gives.
        return body == null ? runtime.getNil() : body.interpret(runtime, context, self, aBlock);
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return run(runtime, context, self, aBlock);
    }
}
