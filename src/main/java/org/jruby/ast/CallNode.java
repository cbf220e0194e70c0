/*
 * Implements method calls. The receiver, arguments and block are evaluated and the call goes
 * through RubyObject.invoke. When the call has a block literal, the IterNode controls the whole
 * call, so break and retry in the block can end it or start it again. definition answers defined?
 * by evaluating the receiver and checking that a visible method exists.
 */
package org.jruby.ast;

import org.jruby.RubyModule;
import org.jruby.RubyObject;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.runtime.CallType;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** receiver.name(args) { block }, also operators (a + b is a.+(b)) and a[i]. */
public class CallNode extends Node {
    private final Node receiver;
    private final String name;
    private final CallArgs args;
    private final IterNode iter;

    public CallNode(String file, int line, Node receiver, String name, CallArgs args, IterNode iter) {
        super(file, line);
        this.receiver = receiver;
        this.name = name;
        this.args = args;
        this.iter = iter;
    }

    public Node getReceiver() { return receiver; }
    public String getName() { return name; }
    public CallArgs getArgs() { return args; }
    public IterNode getIter() { return iter; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // A call node is always dispatched as NORMAL; the static call takes the call type as a
        // parameter.
        return call(runtime, context, self, aBlock, receiver, name, args, iter, CallType.NORMAL);
    }

    /**
     * Evaluates the receiver (self for a null receiverNode), the arguments and block and calls; a
     * break from the block literal ends the call with its value, a retry in it evaluates and calls again.
     */
    static IRubyObject call(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock, Node receiverNode,
                            String name, CallArgs args, IterNode iter, CallType callType) {
        // With a block literal the IterNode runs the call through the function it is given.
        // Receiver and arguments are evaluated inside that function, so a retry evaluates them
        // again rather than reusing old values.
        if (iter != null) {
            return iter.callWithBlock(context, self,
                    block -> evaluateAndInvoke(runtime, context, self, aBlock, receiverNode, name, args, callType, block));
        }
        return evaluateAndInvoke(runtime, context, self, aBlock, receiverNode, name, args, callType, null);
    }

    private static IRubyObject evaluateAndInvoke(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock,
                                                 Node receiverNode, String name, CallArgs args, CallType callType, Block block) {
        // A null receiver node means an implicit self receiver.
        IRubyObject receiver = receiverNode == null ? self : receiverNode.interpret(runtime, context, self, aBlock);
        IRubyObject[] values = args == null ? IRubyObject.NULL_ARRAY : args.evaluate(runtime, context, self, aBlock);
        // A block from an IterNode takes precedence; otherwise the block comes from &expr, or
        // there is no block.
        if (block == null) block = args == null ? Block.NULL_BLOCK : args.block(runtime, context, self, aBlock);
        return RubyObject.invoke(context, receiver, name, values, callType, block);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The receiver must itself be defined before it is evaluated.
        if (receiver.definition(runtime, context, self, aBlock) == null) return null;
        IRubyObject value;
        try {
            // The receiver is evaluated for real; if that raises, the call counts as not defined.
            value = receiver.interpret(runtime, context, self, aBlock);
        } catch (RaiseException e) {
            return null;
        }
        DynamicMethod method = value.getMetaClass().searchMethod(name);
        // A missing method or a private one makes the call undefined.
        if (method == null || method.getVisibility().isPrivate()) return null;
        if (method.getVisibility().isProtected()) {
            // A protected method counts only when self is a kind of the class that defines it,
            // taken as a real class rather than an included module.
            RubyModule owner = method.getImplementationClass().getNonIncludedClass();
            if (!self.isKindOf(owner)) return null;
        }
        // The call is "method" only when all its arguments are defined too.
        return CallArgs.defined(args, runtime, context, self, aBlock) ? "method" : null;
    }
}
