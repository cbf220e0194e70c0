/*
 * Drives MatchData#select by handing the caller's block to RubyMatchData.select, unlike the other
 * MatchData invokers, and brackets the call with callConfig.pre and callConfig.post. pre runs
 * after the arity check and outside the try, so a wrong count never reaches it. post runs on
 * normal completion and on every caught exit except a ReturnJump aimed here.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyMatchDataInvoker$select_method_0_0 extends JavaMethod {
    public RubyMatchDataInvoker$select_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        this.callConfig.pre(context, receiver, getImplementationClass(), this.arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyMatchData) receiver).select(block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method leaves without the post step
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            this.callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj2) {
            Ruby ruby = context.getRuntime();
            // The error is created before post runs and thrown after it, so post still happens
            // before the exception leaves.
            RuntimeException error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            this.callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Catches everything else, Ruby errors included, only to run post before rethrowing
            // the same Throwable.
            this.callConfig.post(context);
            throw t;
        }
        this.callConfig.post(context);
        return result;
    }
}
