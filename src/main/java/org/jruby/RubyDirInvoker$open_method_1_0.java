/*
 * Adapts a one-argument Ruby call with a block to the static RubyDir.open, passing the receiver,
 * args[0] and the block. callConfig.pre runs first, then callConfig.post runs from the finally
 * block on every exit from the try. The one exception is a return jump aimed at this instance,
 * which returns its value directly.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;

public class RubyDirInvoker$open_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyDirInvoker$open_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // A length other than 1 is checked before the frame is opened with pre.
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        callConfig.pre(context, receiver, this.getImplementationClass(), arity, name, args, block, null, this);
        boolean runPost = true;
        try {
try { return RubyDir.open(receiver,args[0],block);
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
// A redo here becomes a LocalJumpError, and post still runs because runPost is true.
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
    if (runPost) {
        callConfig.post(context);
    }
}
    }

}
