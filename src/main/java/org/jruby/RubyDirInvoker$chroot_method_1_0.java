/*
 * Adapts a one-argument Ruby call to the static RubyDir.chroot, passing the receiver and args[0].
 * The target is compared by identity, so only a return jump addressed to this very instance is
 * turned into its value. A redo that escapes becomes a LocalJumpError carrying nil.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;

public class RubyDirInvoker$chroot_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyDirInvoker$chroot_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // Lengths other than 1 go to Arity.checkArgumentCount before args[0] is read.
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        try {
try { return RubyDir.chroot(receiver,args[0]);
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
