/*
 * Holds the argument expressions written at a call site, plus an optional &block expression.
 * evaluate turns them into an argument array, block converts the &block value into a Block, and
 * defined checks them for defined?.
 */
package org.jruby.ast;

import java.util.ArrayList;
import java.util.List;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** The arguments written at a call: values (some of them *splats) and an optional &block. */
public final class CallArgs {
    private final Node[] args;
    private final Node blockPass;
    private final boolean hasSplat;

    public CallArgs(List<Node> args, Node blockPass) {
        this.args = args.toArray(new Node[args.size()]);
        this.blockPass = blockPass;
        boolean splat = false;
        // Whether any argument is a splat is decided once here, so evaluate can take the
        // fixed-size path when none is.
        for (Node arg : this.args) if (arg instanceof SplatNode) splat = true;
        this.hasSplat = splat;
    }

    public Node[] getArgs() { return args; }

    public Node getBlockPass() { return blockPass; }

    public boolean hasSplat() { return hasSplat; }

    public IRubyObject[] evaluate(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        if (!hasSplat) {
            // With no arguments the shared empty array is returned and nothing is allocated.
            if (args.length == 0) return IRubyObject.NULL_ARRAY;
            IRubyObject[] values = new IRubyObject[args.length];
            for (int i = 0; i < args.length; i++) values[i] = args[i].interpret(runtime, context, self, aBlock);
            return values;
        }
        // Splatted arguments are expanded in place, so f(1, *[2, 3]) evaluates to the three values
        // 1, 2 and 3.
        List<IRubyObject> values = new ArrayList<IRubyObject>();
        for (Node arg : args) {
            if (arg instanceof SplatNode) {
                values.addAll(((SplatNode) arg).splat(runtime, context, self, aBlock).getList());
            } else {
                values.add(arg.interpret(runtime, context, self, aBlock));
            }
        }
        return values.toArray(new IRubyObject[values.size()]);
    }

    /** Whether defined? finds every argument defined (Ruby 1.8 answers nil for a call when one is not). */
    public static boolean defined(CallArgs callArgs, Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // A call with no argument list counts as defined.
        if (callArgs == null) return true;
        // Stops at the first argument whose definition is null.
        for (Node arg : callArgs.args) if (arg.definition(runtime, context, self, aBlock) == null) return false;
        return true;
    }

    /** The block of &expr, or no block. */
    public Block block(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        if (blockPass == null) return Block.NULL_BLOCK;
        // The &expr value is converted into a Block by Helpers.blockFromValue.
        return Helpers.blockFromValue(runtime, context, blockPass.interpret(runtime, context, self, aBlock));
    }
}
