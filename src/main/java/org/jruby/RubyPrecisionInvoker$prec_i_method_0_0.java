/*
 * Exposes RubyPrecision.prec_i as a Ruby method that takes no arguments; call passes only self and
 * the block. The static call runs between callConfig.pre and callConfig.post. Post also runs
 * before each rethrow, and a redo escaping the body becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyPrecisionInvoker$prec_i_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyPrecisionInvoker$prec_i_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(org.jruby.runtime.ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[]args, org.jruby.runtime.Block block) {
        // A call such as prec_i(1, 2) has length 2 and is handed to the arity helper with zero as
        // both the minimum and the maximum.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
        
    		result = RubyPrecision.prec_i(self, block);
    		
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method ends it with the jump's value
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            // Post runs before the jump is rethrown so the invocation set up by pre is closed
            // while the jump seeks its target.
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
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
