/*
 * Exposes RubyPrecision.prec as a Ruby method taking exactly one argument, which is passed on with
 * self and the block. The call is wrapped in callConfig.pre and callConfig.post, with post also
 * run before each rethrown jump, exception or error. A redo that escapes the body is replaced by a
 * LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyPrecisionInvoker$prec_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyPrecisionInvoker$prec_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(org.jruby.runtime.ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[]args, org.jruby.runtime.Block block) {
        // The fast length test skips the arity helper for the expected single argument; zero or
        // two arguments fall through to it.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
        
    		result = RubyPrecision.prec(self, args[0], block);
    		
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method ends it with the jump's value
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // An escaping redo cannot be honoured here, so it becomes a LocalJumpError with reason
            // "redo" and a nil value.
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (RuntimeException e) {
            callConfig.post(context);
            throw e;
        } catch (Error e) {
            callConfig.post(context);
            throw e;
        }
        callConfig.post(context);
        return result;
    }
}
