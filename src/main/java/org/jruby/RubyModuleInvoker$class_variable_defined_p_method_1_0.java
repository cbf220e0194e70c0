/*
 * Bridges a Ruby call to RubyModule.class_variable_defined_p with exactly one argument and returns
 * its result. Jumps thrown by the callee are handled here: a return aimed at this method yields
 * its value, any other return is rethrown, and a redo turns into a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Invoker for RubyModule#class_variable_defined_p. **/
public class RubyModuleInvoker$class_variable_defined_p_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$class_variable_defined_p_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
            
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The count check runs only on a mismatch, and it hands the allowed range 1..1 to
        // Arity.checkArgumentCount.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
    
        try {
            return ((RubyModule)self).class_variable_defined_p(args[0]);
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
