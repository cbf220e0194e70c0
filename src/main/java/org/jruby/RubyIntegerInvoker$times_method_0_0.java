/*
 * Runs Ruby times by passing only the block to RubyInteger.times. The call is wrapped in
 * callConfig.pre and post like the other block-taking invokers. A wrong argument count is raised
 * before pre, so no frame is pushed for a rejected call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyIntegerInvoker$times_method_0_0 extends JavaMethod {
    public RubyIntegerInvoker$times_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klass, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        // pre is given the receiver, implementation class, arity, name, args, block and this
        // method object. The post in finally must pair with it.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        try {
            return ((RubyInteger)self).times(block);
        } catch (JumpException.ReturnJump rj) {
            if(rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        } finally {
            // Runs on every exit from the try, including rethrown jumps.
            callConfig.post(context);
        }
    }
}// RubyIntegerInvoker$times_method_0_0
