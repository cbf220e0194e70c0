/*
 * Forwards a no-argument Ruby call and its block to each on the receiver, cast to RubyDir.
 * callConfig.pre runs before the call, and callConfig.post runs in the finally block while runPost
 * is true. The pair therefore wraps normal returns, rethrown jumps and other exceptions alike.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;

public class RubyDirInvoker$each_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyDirInvoker$each_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // A nonzero length, such as 1, reaches Arity.checkArgumentCount before pre runs.
        if (args.length != (0)) {Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);}

        callConfig.pre(context, receiver, this.getImplementationClass(), arity, name, args, block, null, this);
        // pre sits outside the try, so a failure inside pre never reaches post.
        boolean runPost = true;
        try {
try { return ((org.jruby.RubyDir)receiver).each(block);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            // a return aimed at this method leaves without post
            runPost = false;
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
    if (runPost) {
        callConfig.post(context);
    }
}
    }

}
