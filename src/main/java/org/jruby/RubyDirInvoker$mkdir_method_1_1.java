/*
 * Adapts a Ruby call of one or two arguments to the static RubyDir.mkdir, which takes the receiver
 * and the full argument array, so mkdir itself sees whether a second argument was given. Return
 * jumps aimed at this instance give the result and others propagate. A redo becomes a
 * LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;

public class RubyDirInvoker$mkdir_method_1_1 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyDirInvoker$mkdir_method_1_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // For example, 3 arguments fail the test 3 > 2 and reach the count check.
        if (args.length < (1) || args.length > (2)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);}

        try {
try { return RubyDir.mkdir(receiver,args);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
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
}
    }

}
