/*
 * Adapts the zero-argument Ruby call integer_p to RubyInteger.integer_p(). It uses the same
 * argument check and jump handling as the other invokers, and it sets up no frame.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIntegerInvoker$integer_p_method_0_0 extends JavaMethod {
    public RubyIntegerInvoker$integer_p_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            // The cast throws ClassCastException if the receiver is not a RubyInteger, and neither
            // catch handles it.
            return ((RubyInteger)self).integer_p();
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            // A stray redo is reported to Ruby code as a LocalJumpError instead of leaving as a
            // Java exception.
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
}// RubyIntegerInvoker$integer_p_method_0_0
