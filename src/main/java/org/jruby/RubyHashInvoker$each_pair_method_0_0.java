/*
 * Calls RubyHash.each_pair with the block and accepts no arguments. The order is fixed: count
 * check, callConfig.pre, the call, then callConfig.post on the way out. A return jump for this
 * method returns its value, and a redo is turned into a local jump error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$each_pair_method_0_0 extends JavaMethod {

    public RubyHashInvoker$each_pair_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The check is skipped on the common empty-array path and gets bounds 0 and 0 otherwise.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        IRubyObject result;
        try {
            result = ((RubyHash)self).each_pair(block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method hands back its value right away, without post
            if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RaiseException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // The two jump catches must come before this one, since Java rejects a subclass catch
            // after its superclass. This catch rethrows everything else after post.
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
