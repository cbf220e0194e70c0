/*
 * Registers an END block once per node: the first evaluation builds a proc from the iterator in
 * the current context and self and pushes it as an exit block.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** END { ... }: the first time it runs, registers the block to run at exit. */
public class PostExeNode extends Node {
    private final IterNode iter;
    /**
     * The flag lives on the node, so an END inside a loop or a repeatedly called method registers
     * only once.
     */
    private boolean registered;

    public PostExeNode(String file, int line, IterNode iter) {
        super(file, line);
        this.iter = iter;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        if (!registered) {
            registered = true;
            // The block captures the context and self of that first run; later runs do not update
            // it.
            runtime.pushExitBlock(runtime.newProc(iter.newBlock(context, self)));
        }
        return runtime.getNil();
    }
}
