/*
 * Bridges a Ruby call to RubyModule.class_variable_get, passing its one argument and returning the
 * value found. A return aimed at this method ends it with its value, other returns propagate, and
 * a redo escaping the call is raised as a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Invoker for RubyModule#class_variable_get. **/
public class RubyModuleInvoker$class_variable_get_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$class_variable_get_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
            
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Arity.checkArgumentCount is consulted only when the count differs from one; otherwise
        // args[0] is read directly.
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
    
        try {
            return ((RubyModule)self).class_variable_get(args[0]);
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
