/*
 * Adapts a Ruby call taking zero or one argument to RubyClass.initialize, handing over the whole
 * argument array and the block. The call sits between callConfig.pre and callConfig.post, with
 * post run from the finally block. Matching ReturnJumps return their value, others propagate, and
 * a RedoJump becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClassInvoker$initialize_method_0_1 extends JavaMethod {
    public RubyClassInvoker$initialize_method_0_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        // Only an excess count is tested because zero arguments are allowed; two arguments, for
        // example, go to the Arity check with range 0 to 1.
        if (args.length > 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        }
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        org.jruby.runtime.builtin.IRubyObject tmp;
        // Set only on the matched-return path, so the finally block can tell that exit apart from
        // normal completion and from exceptions.
        boolean returned = false;
        try {
            tmp = ((RubyClass)receiver).initialize(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                // a return aimed at this method skips the post call
                returned = true;
                return (IRubyObject)rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            if (!returned) {
                callConfig.post(context);
            }
        }
        return tmp;
    }
}
