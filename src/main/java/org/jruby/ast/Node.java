/*
 * Base of the syntax tree. It holds the source file and line every node records and declares
 * interpret. definition defaults to "expression", so subclasses override it only where defined?
 * must answer differently or with null.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** A node of the syntax tree; each kind of node interprets itself. */
public abstract class Node {
    protected final String file;
    protected final int line;

    protected Node(String file, int line) {
        this.file = file;
        this.line = line;
    }

    public String getFile() { return file; }

    public int getLine() { return line; }

    /** Runs the node: self is the current self, aBlock the block of the method it runs in. */
    public abstract IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock);

    /** What defined?(node) answers: a description, or null when it is not defined. */
    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The default is never null, so any node without an override counts as defined.
        return "expression";
    }
}
