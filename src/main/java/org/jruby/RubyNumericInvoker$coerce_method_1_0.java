/*
 * Wraps RubyNumeric.coerce as a JavaMethod taking exactly one argument, which is handed to coerce
 * as its operand. Return and redo jumps leaving coerce are handled the same way as in the other
 * single-method invokers here.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyNumericInvoker$coerce_method_1_0 extends JavaMethod {

    public RubyNumericInvoker$coerce_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Zero or two arguments are sent to the 1..1 check; with exactly one the check is skipped
        // and args[0] exists when read below.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyNumeric)receiver).coerce(args[0]);
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
