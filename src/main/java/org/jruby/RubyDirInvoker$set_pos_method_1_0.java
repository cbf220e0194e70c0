/*
 * Forwards a one-argument Ruby call to set_pos on the receiver, cast to RubyDir, and returns
 * whatever set_pos returns. A return jump aimed at this instance is unwrapped and other return
 * jumps are rethrown. A redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;

public class RubyDirInvoker$set_pos_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyDirInvoker$set_pos_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // For 0 or 2 arguments the count check runs before args[0] is read.
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        try {
try { return ((org.jruby.RubyDir)receiver).set_pos(args[0]);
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
