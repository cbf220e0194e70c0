/*
 * Wraps RubyBignum.abs as a zero-argument JavaMethod. call checks the argument count, casts self
 * to RubyBignum and returns abs's result. It also handles return and redo jumps that unwind to
 * this frame.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyBignumInvoker$abs_method_0_0 extends JavaMethod {
    public RubyBignumInvoker$abs_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        // Only a count other than zero reaches Arity.checkArgumentCount, with 0 as both the
        // minimum and the maximum.
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyBignum)self).abs();
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            // A return whose target is this method object ends the call with the value it carries;
            // any other return keeps unwinding.
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // A redo arriving here is turned into a LocalJumpError with reason redo, a nil value
            // and the message unexpected redo.
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }
}
