/*
 * Exposes RubyRange.eql_p as a callable method object that takes exactly one argument, the object
 * to compare. Unlike the block-taking wrappers, it makes no callConfig.pre or post calls around
 * the work.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker$eql_p_method_1_0 extends JavaMethod {

    public RubyRangeInvoker$eql_p_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Only a wrong count, for example zero or two arguments, reaches Arity.checkArgumentCount
        // with the range 1..1. args[0] is read only after this check.
        if(args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try{
            return ((RubyRange)receiver).eql_p(args[0]);
        } catch (JumpException.ReturnJump rj){
            // A return jump aimed at this method yields its value as the result, while other
            // targets propagate outward.
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            // A stray redo becomes a LocalJumpError with a nil value.
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
