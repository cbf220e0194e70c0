/*
 * Evaluates the receiver and runs the body in its singleton class through ModuleNode.runBody.
 * Fixnums and symbols raise TypeError instead.
 */
package org.jruby.ast;

import org.jruby.RubyFixnum;
import org.jruby.RubySymbol;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** class << object body end: runs the body in the object's singleton class. */
public class SClassNode extends Node {
    private final Node receiver;
    private final Node body;

    public SClassNode(String file, int line, Node receiver, Node body) {
        super(file, line);
        this.receiver = receiver;
        this.body = body;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject object = receiver.interpret(runtime, context, self, aBlock);
        // Fixnums and symbols have no singleton class, so they raise TypeError naming the object's
        // class before getSingletonClass is reached.
        if (object instanceof RubyFixnum || object instanceof RubySymbol) {
            throw runtime.newTypeError("no virtual class for " + object.getType().getNameOrAnonymous());
        }
        // Sharing runBody makes self, nesting, public visibility and the trace events the same as
        // in a module body.
        return ModuleNode.runBody(runtime, context, object.getSingletonClass(), body, file, line);
    }
}
