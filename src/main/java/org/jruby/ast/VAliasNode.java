/*
 * Makes newName an alias of the global variable oldName in the runtime's global-variable table and
 * yields nil; what the aliased name reads and writes is left to that table.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** alias $new $old */
public class VAliasNode extends Node {
    private final String newName;
    private final String oldName;

    public VAliasNode(String file, int line, String newName, String oldName) {
        super(file, line);
        this.newName = newName;
        this.oldName = oldName;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        runtime.getGlobalVariables().alias(newName, oldName);
        return runtime.getNil();
    }
}
