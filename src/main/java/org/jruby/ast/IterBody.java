package org.jruby.ast;

import org.jruby.RubyModule;
import org.jruby.runtime.Arity;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** The body of one Block made from a block literal; a break inside the literal is aimed at it. */
final class IterBody implements Block.Body {
    private final IterNode node;

    IterBody(IterNode node) {
        this.node = node;
    }

    public IRubyObject yield(ThreadContext context, Block block, IRubyObject[] args, boolean values,
                             IRubyObject self, RubyModule klass, Block blockArg) {
        return node.run(context, block, this, args, values, self, klass, blockArg);
    }

    public Arity arity() { return node.arity(); }
}
