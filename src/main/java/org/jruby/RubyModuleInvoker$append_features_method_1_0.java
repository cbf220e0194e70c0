/*
 * Bridges a Ruby call to RubyModule.append_features with its single argument and returns what that
 * method returns. Jumps thrown by the callee are handled here: a return aimed at this method
 * yields its value, any other return propagates, and a redo is reported as a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Invoker for RubyModule#append_features. **/
public class RubyModuleInvoker$append_features_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$append_features_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
            
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
    
        try {
            return ((RubyModule)self).append_features(args[0]);
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the returned value
            if (jump.getTarget() == this) return (IRubyObject) jump.getValue();
            // Returns aimed at another method are rethrown unchanged so the frame they target can
            // catch them.
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
