/*
 * Evaluates yield by handing values to the block that the enclosing method received. It has three
 * shapes. No arguments yields null. A single argument without a splat yields that value. Anything
 * else is evaluated into an array first.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** yield, yield a, yield a, b, yield *list: runs the block of the current method. */
public class YieldNode extends Node {
    private final CallArgs args;

    public YieldNode(String file, int line, CallArgs args) {
        super(file, line);
        this.args = args;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // Passes a Java null rather than nil, so the block receives no value at all.
        if (args == null) return aBlock.yield(context, (IRubyObject) null);
        if (args.getArgs().length == 1 && !args.hasSplat()) {
            // A lone argument is yielded as itself, so `yield [1, 2]` hands over the array as one
            // value and does not spread it.
            return aBlock.yield(context, args.getArgs()[0].interpret(runtime, context, self, aBlock));
        }
        IRubyObject[] values = args.evaluate(runtime, context, self, aBlock);
        // When one splatted argument such as `yield *[x]` expands to exactly one value, that value
        // is yielded alone instead of a one-element array.
        if (values.length == 1 && args.getArgs().length == 1) return aBlock.yield(context, values[0]);
        return aBlock.yield(context, values);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return aBlock.isGiven() ? "yield" : null;
    }
}
