/*
 * Exposes RubyRange.initialize as a callable method object accepting two or three arguments. The
 * whole array and the block are passed through, so initialize itself reads the optional third
 * argument, and the call is bracketed by callConfig.pre and callConfig.post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$initialize_method_2_1 extends JavaMethod {

    public RubyRangeInvoker$initialize_method_2_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Valid counts are 2 and 3. A call with 1 or 4 arguments fails the test and goes to
        // Arity.checkArgumentCount with the range 2..3.
        if(args.length < 2 || args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 2, 3);

        // The finally block's post undoes this pre even when initialize throws, for example
        // through the jump handlers below.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            // The array is forwarded as is, so with 2 arguments args has length 2 and with 3 it
            // has length 3.
            return ((RubyRange)receiver).initialize(args, block);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            callConfig.post(context);
        }
    }
}
