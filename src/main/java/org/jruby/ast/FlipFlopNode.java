/*
 * Evaluates a flip-flop condition, keeping an on/off state per root dynamic scope, so separate
 * method invocations or threads in different scopes do not share state. A weak, synchronized map
 * drops a scope's state once that scope is no longer reachable and allows concurrent access. For
 * example, with x==3..x==5 tested for x from 1 to 7, the result is true for 3, 4 and 5 only.
 */
package org.jruby.ast;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * cond1..cond2 (and ...) as a condition: false until cond1 holds, then true until cond2 holds
 * (with .., cond2 is also tested on the pass that turned it on). The state belongs to the method
 * (or top-level or class body) running it.
 */
public class FlipFlopNode extends Node {
    private final Node begin;
    private final Node end;
    private final boolean exclusive;
    /**
     * Keys are root scopes, so blocks nested inside one method body share a single state.
     */
    private final Map<DynamicScope, Boolean> states = Collections.synchronizedMap(new WeakHashMap<DynamicScope, Boolean>());

    public FlipFlopNode(String file, int line, Node begin, Node end, boolean exclusive) {
        super(file, line);
        this.begin = begin;
        this.end = end;
        this.exclusive = exclusive;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        DynamicScope scope = context.getCurrentScope().getRoot();
        // A scope with no entry yet counts as off.
        boolean on = Boolean.TRUE.equals(states.get(scope));
        if (!on) {
            if (!begin.interpret(runtime, context, self, aBlock).isTrue()) return runtime.getFalse();
            // With two dots the end test runs on the same pass, so if both conditions hold at once
            // the state goes straight back to off, though this pass still returns true. With three
            // dots it stays on.
            on = exclusive || !end.interpret(runtime, context, self, aBlock).isTrue();
        } else if (end.interpret(runtime, context, self, aBlock).isTrue()) {
            // Turning off still yields true for this pass, so the range includes the element that
            // satisfies the end condition.
            on = false;
        }
        states.put(scope, on);
        return runtime.getTrue();
    }
}
