/*
 * Binds RubyNumeric.abs to the JavaMethod call protocol for a call with no arguments. It checks
 * the argument count, casts the receiver to RubyNumeric and returns what abs returns. A ReturnJump
 * aimed at this method object becomes the result, and a RedoJump becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyNumericInvoker$abs_method_0_0 extends JavaMethod {

    public RubyNumericInvoker$abs_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // The arity check runs only when the count is wrong, for example one argument against the
        // 0..0 range.
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyNumeric)receiver).abs();
        } catch (JumpException.ReturnJump jump) {
            if (jump.getTarget() == this) return (IRubyObject)jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
