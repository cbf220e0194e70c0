/*
 * Adapts a one-argument Ruby call to RubyClass.inherited, forwarding args[0] with no
 * callConfig.pre or post around it. A ReturnJump targeted at this method object supplies the
 * result, others propagate, and a RedoJump becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClassInvoker$inherited_method_1_0 extends JavaMethod {
    public RubyClassInvoker$inherited_method_1_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        // Only a count other than one reaches the Arity check, with range 1 to 1; zero or two
        // arguments both go there.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        org.jruby.runtime.builtin.IRubyObject tmp;
        try {
            tmp = ((RubyClass)receiver).inherited(
                args[0]);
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
