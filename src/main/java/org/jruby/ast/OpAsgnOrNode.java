/*
 * Implements ||= by evaluating read and running the assign node only when the value is nil or
 * false. For class variables and constants, it checks first whether the target is defined.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** target ||= value: assigns only when target is nil or false (or, for @@x and constants, undefined). */
public class OpAsgnOrNode extends Node {
    private final Node read;
    private final AssignableNode assign;

    public OpAsgnOrNode(String file, int line, Node read, AssignableNode assign) {
        super(file, line);
        this.read = read;
        this.assign = assign;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // For @@x and constants, the read is skipped when definition answers null, and the
        // assignment runs directly.
        if ((read instanceof ClassVarNode || read instanceof ConstNode) && read.definition(runtime, context, self, aBlock) == null) {
            return assign.interpret(runtime, context, self, aBlock);
        }
        IRubyObject value = read.interpret(runtime, context, self, aBlock);
        // A truthy value is returned unchanged, and no assignment happens.
        if (value.isTrue()) return value;
        return assign.interpret(runtime, context, self, aBlock);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return "assignment";
    }
}
