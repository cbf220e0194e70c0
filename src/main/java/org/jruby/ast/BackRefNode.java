/*
 * Reads the special match variables from the thread's last match (context.getBackRef()). kind
 * chooses which part is fetched by calling methods on the match object.
 */
package org.jruby.ast;

import org.jruby.RubyArray;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** $& (the match), $` (before it), $' (after it), $+ (the last group that matched). */
public class BackRefNode extends Node {
    private final char kind;

    public BackRefNode(String file, int line, char kind) {
        super(file, line);
        this.kind = kind;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject match = context.getBackRef();
        // With no last match the result is nil for every kind, before any method is called.
        if (match.isNil()) return match;
        switch (kind) {
            case '&': return match.callMethod(context, "[]", runtime.newFixnum(0));
            case '`': return match.callMethod(context, "pre_match");
            case '\'': return match.callMethod(context, "post_match");
            // Any kind other than &, ` and ' is treated as $+.
            default: {
                IRubyObject captures = match.callMethod(context, "captures");
                if (captures instanceof RubyArray) {
                    RubyArray list = (RubyArray) captures;
                    // Captures are scanned from the last group backwards, so the highest-numbered
                    // group that matched wins. For /(a)|(b)/ matching "a", captures are ["a", nil]
                    // and the result is "a".
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (!list.entry(i).isNil()) return list.entry(i);
                    }
                }
                return runtime.getNil();
            }
        }
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // defined? evaluates the variable and answers "$" plus the kind character, such as "$&",
        // only when the value is not nil.
        return interpret(runtime, context, self, aBlock).isNil() ? null : "$" + kind;
    }
}
