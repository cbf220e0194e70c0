/*
 * Binds a Ruby downto call to RubyInteger.downto, passing its single argument and the block. Frame
 * setup through callConfig.pre happens after the argument check and is undone in finally. So post
 * runs on a normal return, on a ReturnJump and on any throw.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIntegerInvoker$downto_method_1_0 extends JavaMethod {
    public RubyIntegerInvoker$downto_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        // Exactly one argument is required, and args[0] below depends on this check having passed.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            return ((RubyInteger)self).downto(args[0], block);
        } catch (JumpException.ReturnJump rj) {
            // A return targeting this method ends the call with its value, and any other target
            // propagates.
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } finally {
            callConfig.post(context);
        }
    }
}// RubyIntegerInvoker$downto_method_1_0
