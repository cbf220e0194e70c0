/*
 * Interprets an alias statement: defines newName as an alias of oldName in the context's current
 * module, then fires that module's method-added hook for the new name, and always evaluates to
 * nil.
 */
package org.jruby.ast;

import org.jruby.RubyModule;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** alias new old (methods, in the innermost lexical module). */
public class AliasNode extends Node {
    private final String newName;
    private final String oldName;

    public AliasNode(String file, int line, String newName, String oldName) {
        super(file, line);
        this.newName = newName;
        this.oldName = oldName;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        RubyModule target = context.getRubyClass();
        target.defineAlias(newName, oldName);
        target.callMethodAdded(newName);
        return runtime.getNil();
    }
}
