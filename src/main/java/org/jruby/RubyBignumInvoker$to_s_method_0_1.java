/*
 * Exposes RubyBignum.to_s with zero or one argument. call hands the whole args array to to_s
 * instead of unpacking it, so to_s sees whether an argument was given. Return and redo jumps
 * reaching this frame are converted here.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyBignumInvoker$to_s_method_0_1 extends JavaMethod {
    public RubyBignumInvoker$to_s_method_0_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        // Lengths 0 and 1 skip the check, and only two or more arguments reach the arity helper
        // with bounds 0 and 1.
        if(args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }

        try {
            // The array is passed as received, whether it holds no elements or one.
            return ((RubyBignum)self).to_s(args);
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            // A return whose target is this object supplies the result; other returns propagate
            // unchanged.
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // A redo becomes a LocalJumpError with a nil value.
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }
}
