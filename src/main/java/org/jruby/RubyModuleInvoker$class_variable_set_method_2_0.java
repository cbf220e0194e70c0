/*
 * Bridges a Ruby call to RubyModule.class_variable_set, passing its two arguments in order and
 * returning the callee's result. A return aimed at this method ends it with its value, other
 * returns are rethrown, and a redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Invoker for RubyModule#class_variable_set. **/
public class RubyModuleInvoker$class_variable_set_method_2_0 extends JavaMethod {
    public RubyModuleInvoker$class_variable_set_method_2_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
            
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);
    
        try {
            // The two arguments keep their call order, with the first going to the first parameter
            // of class_variable_set.
            return ((RubyModule)self).class_variable_set(args[0], args[1]);
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the returned value
            if (jump.getTarget() == this) return (IRubyObject) jump.getValue();
            // Returns aimed elsewhere leave unchanged for the frame they target.
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
