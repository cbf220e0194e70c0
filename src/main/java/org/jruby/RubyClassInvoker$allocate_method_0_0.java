/*
 * Adapts a zero-argument Ruby call to RubyClass.allocate, with no callConfig.pre or post around
 * it. A ReturnJump whose target is this method object supplies the result instead, other
 * ReturnJumps propagate, and a RedoJump becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClassInvoker$allocate_method_0_0 extends JavaMethod {
    public RubyClassInvoker$allocate_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        // The cheap length test means Arity.checkArgumentCount runs only on a mismatch, for
        // example one argument checked against the range 0 to 0.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        org.jruby.runtime.builtin.IRubyObject tmp;
        try {
            tmp = ((RubyClass)receiver).allocate();
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                tmp = (IRubyObject)rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
        return tmp;
    }
}
