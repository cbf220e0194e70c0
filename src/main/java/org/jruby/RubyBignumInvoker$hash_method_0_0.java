/*
 * Presents RubyBignum.hash as a JavaMethod that accepts no arguments. It checks the count, casts
 * self to RubyBignum and returns hash's value. Return and redo jumps ending up here are
 * translated.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyBignumInvoker$hash_method_0_0 extends JavaMethod {
    public RubyBignumInvoker$hash_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        JumpException.FlowControlException je;
        // The count check runs only on a non-empty args array, with bounds 0 and 0.
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyBignum)self).hash();
        } catch(JumpException.ReturnJump rj) {
            je = rj;
            // The identity test against this decides between returning the carried value and
            // rethrowing the jump.
            if(je.getTarget() == this) return (IRubyObject)je.getValue();
            throw je;
        } catch(JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // A redo in this frame is reported as a LocalJumpError whose value is nil.
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } catch (Throwable th) {
            throw th;
        }
    }
}
