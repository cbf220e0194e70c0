/*
 * Bridges a Ruby call to RubyModule.const_missing, passing its one argument and the caller's
 * block. Unlike a plain forward, the call is bracketed by callConfig.pre, which receives the
 * receiver, implementation class, arity, name, arguments and block, and by callConfig.post, which
 * the normal path and each rethrowing path below run before leaving. A return aimed at this method
 * ends it with its value, and a redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** Invoker for RubyModule#const_missing. **/
public class RubyModuleInvoker$const_missing_method_1_0 extends JavaMethod {
    public RubyModuleInvoker$const_missing_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
            
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
    
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyModule)self).const_missing(args[0], block);
        } catch (JumpException.ReturnJump jump) {
            // a return aimed at this method ends it with the returned value
            if (jump.getTarget() == this) return (IRubyObject) jump.getValue();
            callConfig.post(context);
            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            // The error is built before post runs and is thrown once post has finished.
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Any other exception or error also runs post before it is rethrown unchanged.
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
