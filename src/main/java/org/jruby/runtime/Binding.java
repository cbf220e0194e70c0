/*
 * Holds the self, frame and dynamic scope captured at one point, all final, so eval can later run
 * code against that exact context.
 */
package org.jruby.runtime;

import org.jruby.runtime.builtin.IRubyObject;

/** What eval with a binding runs in: the captured self, frame and local scope. */
public class Binding {
    private final IRubyObject self;
    private final Frame frame;
    private final DynamicScope scope;

    public Binding(IRubyObject self, Frame frame, DynamicScope scope) {
        this.self = self;
        this.frame = frame;
        this.scope = scope;
    }

    public IRubyObject getSelf() { return self; }
    public Frame getFrame() { return frame; }
    public DynamicScope getScope() { return scope; }
}
