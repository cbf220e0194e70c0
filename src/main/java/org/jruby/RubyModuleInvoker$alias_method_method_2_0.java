/*
 * Bridges a Ruby call to RubyModule.alias_method, passing the two arguments through and returning
 * its result. Jumps thrown by the callee are settled here: a return aimed at this method ends it,
 * other returns travel on, and a redo is turned into a Ruby LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Invoker for RubyModule#alias_method. **/
public class RubyModuleInvoker$alias_method_method_2_0 extends JavaMethod {
    public RubyModuleInvoker$alias_method_method_2_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
            
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Arity.checkArgumentCount is reached only when the count is not exactly two, so a correct
        // call skips it.
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
    
        try {
            return ((RubyModule)self).alias_method(args[0], args[1]);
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
