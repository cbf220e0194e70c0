/*
 * Bridges a Ruby call to RubyModule.ancestors, which takes no arguments, and returns its result
 * unchanged. A return aimed at this method ends it with its value, a return aimed elsewhere is
 * rethrown, and a redo escaping the call becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Invoker for RubyModule#ancestors. **/
public class RubyModuleInvoker$ancestors_method_0_0 extends JavaMethod {
    public RubyModuleInvoker$ancestors_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
            
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {
            // The cast assumes the receiver is a RubyModule, and any other receiver fails here
            // with a ClassCastException.
            return ((RubyModule)self).ancestors();
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the returned value
            if (jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
