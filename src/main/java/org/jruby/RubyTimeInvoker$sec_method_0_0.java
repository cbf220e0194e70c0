/*
 * Exposes RubyTime.sec as a Ruby method that takes no arguments. The call method rejects any
 * arguments, casts self to RubyTime and returns the sec result, handling control-flow jumps along
 * the way.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyTimeInvoker$sec_method_0_0 extends JavaMethod {
    public RubyTimeInvoker$sec_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] arg0, Block block) {
        // With no arguments the length is 0 and the check is skipped; one argument sends the array
        // to Arity.checkArgumentCount with the bounds 0..0.
        if (arg0.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), arg0, 0, 0);
        }
        try {
            return ((RubyTime) self).sec();
        } catch (JumpException.ReturnJump ex) {
            // Comparing the target by identity with this instance decides whether the return
            // belongs to this call.
            if (ex.getTarget() == this) {
                return (IRubyObject) ex.getValue();
            }
            throw ex;
        } catch (JumpException.RedoJump ex) {
            final Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
