/*
 * Bridges a Ruby call to RubyModule.attr, accepting one or two arguments and passing the array on
 * whole. Returns aimed at this method end it with their value, other returns are rethrown, and a
 * redo escaping the call becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Invoker for RubyModule#attr. **/
public class RubyModuleInvoker$attr_method_1_1 extends JavaMethod {
    public RubyModuleInvoker$attr_method_1_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
            
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The range is 1..2, so with three arguments, say, the condition holds and the count goes
        // to Arity.checkArgumentCount with those bounds.
        if (args.length < 1 || args.length > 2) Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);

        try {
            return ((RubyModule)self).attr(args);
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
