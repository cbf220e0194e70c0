/*
 * Adapts a Ruby call of one or two arguments to the static RubyDir.aref, which receives the
 * receiver and the whole argument array. A return jump aimed at this instance becomes the result.
 * One aimed elsewhere is rethrown, and a redo that escapes becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;

public class RubyDirInvoker$aref_method_1_1 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyDirInvoker$aref_method_1_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // A count of 0 or 3 reaches Arity.checkArgumentCount; a count of 1 or 2 skips the check.
        if (args.length < (1) || args.length > (2)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);}

        try {
try { return RubyDir.aref(receiver,args);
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
