/*
 * Evaluates the splat to an array, then collapses it by length through Helpers.svalue. a = *[7]
 * gives 7, a = *[] gives nil, and a = *[1, 2] gives the array.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** a = *b and return *b: nil for no elements, the element for one, the array for more. */
public class SValueNode extends Node {
    private final SplatNode splat;

    public SValueNode(String file, int line, SplatNode splat) {
        super(file, line);
        this.splat = splat;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return Helpers.svalue(runtime, splat.splat(runtime, context, self, aBlock));
    }
}
