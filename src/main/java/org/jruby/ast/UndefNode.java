/*
 * Removes the listed method names from the module that context.getRubyClass() reports at run time,
 * one name at a time in source order, and yields nil.
 */
package org.jruby.ast;

import java.util.List;

import org.jruby.RubyModule;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** undef a, b (in the innermost lexical module). */
public class UndefNode extends Node {
    private final String[] names;

    public UndefNode(String file, int line, List<String> names) {
        super(file, line);
        // The names are copied into an array when the node is built, so later changes to the
        // parser's list do not reach the node.
        this.names = names.toArray(new String[names.size()]);
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        RubyModule target = context.getRubyClass();
        for (String name : names) {
            // Undefining comes first, so the method_undefined hook already sees the name gone; if
            // a name fails, the names after it stay defined.
            target.undef(name);
            target.callMethodUndefined(name);
        }
        return runtime.getNil();
    }
}
