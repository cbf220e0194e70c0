/*
 * Adapts a Ruby call of one or two arguments, plus a block, to the static RubyDir.glob, handing
 * over the whole argument array. The call is framed by callConfig.pre and callConfig.post. Post
 * runs from the finally block unless a return jump aimed at this instance ended the call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;

public class RubyDirInvoker$glob_method_1_1 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyDirInvoker$glob_method_1_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // With 1 or 2 arguments the check is skipped; 0 or 3 go to Arity.checkArgumentCount before
        // pre runs.
        if (args.length < (1) || args.length > (2)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);}

        callConfig.pre(context, receiver, this.getImplementationClass(), arity, name, args, block, null, this);
        boolean runPost = true;
        try {
try { return RubyDir.glob(receiver,args,block);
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
// A redo is turned into a LocalJumpError; runPost is still true, so post runs on the way out.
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
