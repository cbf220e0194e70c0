/*
 * One rescue clause. RescueNode calls matches to test a raised exception, then handle to bind the
 * variable and run the body. Class expressions are evaluated on every call to matches, in order,
 * stopping at the first match. interpret runs only the body.
 */
package org.jruby.ast;

import java.util.List;

import org.jruby.RubyArray;
import org.jruby.RubyException;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** rescue A, B => var then body: matches by A === exception (StandardError when none is listed). */
public class RescueBodyNode extends Node {
    private final Node[] exceptionClasses;
    private final AssignableNode variable;
    private final Node body;

    public RescueBodyNode(String file, int line, List<Node> exceptionClasses, AssignableNode variable, Node body) {
        super(file, line);
        this.exceptionClasses = exceptionClasses.toArray(new Node[exceptionClasses.size()]);
        this.variable = variable;
        this.body = body;
    }

    boolean matches(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock, RubyException exception) {
        // An empty list matches StandardError and its subclasses without evaluating anything or
        // setting the position.
        if (exceptionClasses.length == 0) return exception.isKindOf(runtime.getClass("StandardError"));
        // The position points at the rescue line, so errors from evaluating the class expressions
        // report it.
        context.setPosition(file, line);
        for (Node node : exceptionClasses) {
            if (node instanceof SplatNode) {
                // For a splat entry such as rescue *ERRORS, every element is tried with === and no
                // module check is made on the elements.
                RubyArray list = ((SplatNode) node).splat(runtime, context, self, aBlock);
                for (IRubyObject candidate : list.toJavaArray()) {
                    if (candidate.callMethod(context, "===", exception).isTrue()) return true;
                }
            } else {
                IRubyObject candidate = node.interpret(runtime, context, self, aBlock);
                // A non-module entry raises TypeError, but only if it is reached; an earlier match
                // returns first.
                if (!(candidate instanceof org.jruby.RubyModule)) {
                    throw runtime.newTypeError("class or module required for rescue clause");
                }
                if (candidate.callMethod(context, "===", exception).isTrue()) return true;
            }
        }
        return false;
    }

    IRubyObject handle(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock, RubyException exception) {
        // The variable is bound before the body runs, so the body sees the exception in it.
        if (variable != null) variable.assign(runtime, context, self, exception, aBlock);
        return body == null ? runtime.getNil() : body.interpret(runtime, context, self, aBlock);
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // Unlike handle, this binds no variable.
        return body == null ? runtime.getNil() : body.interpret(runtime, context, self, aBlock);
    }
}
