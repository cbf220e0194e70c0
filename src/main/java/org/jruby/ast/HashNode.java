/*
 * Builds a Hash from a flat list of nodes read as alternating keys and values. Each pair is
 * evaluated key first, then value, and stored through a dynamic []= call rather than a direct put.
 */
package org.jruby.ast;

import java.util.List;

import org.jruby.RubyHash;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** {k => v, ...}, also the trailing k => v arguments of a call. */
public class HashNode extends Node {
    private final Node[] keysAndValues;

    public HashNode(String file, int line, List<Node> keysAndValues) {
        super(file, line);
        // The list is copied into an array once at construction, so later changes to the parser's
        // list do not affect this node.
        this.keysAndValues = keysAndValues.toArray(new Node[keysAndValues.size()]);
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        RubyHash hash = runtime.newHash();
        // Stepping by two while i + 1 is in range visits nodes 0/1, 2/3 and so on, so an unpaired
        // last node is never evaluated.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            IRubyObject key = keysAndValues[i].interpret(runtime, context, self, aBlock);
            IRubyObject value = keysAndValues[i + 1].interpret(runtime, context, self, aBlock);
            // Going through []= means a later duplicate key overwrites the earlier value and any
            // []= redefined on Hash is honored.
            hash.callMethod(context, "[]=", key, value);
        }
        return hash;
    }
}
