/*
 * Holds an integer literal as a BigInteger and turns it into a runtime integer each time it is
 * evaluated.
 */
package org.jruby.ast;

import java.math.BigInteger;

import org.jruby.RubyBignum;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** An integer literal too big for a Fixnum. */
public class BignumNode extends Node {
    private final BigInteger value;

    public BignumNode(String file, int line, BigInteger value) {
        super(file, line);
        this.value = value;
    }

    public BigInteger getValue() { return value; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The stored BigInteger is handed to RubyBignum.bignorm on every evaluation.
        return RubyBignum.bignorm(runtime, value);
    }
}
