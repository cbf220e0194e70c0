/*
 * Adapts a Ruby call of any argument count to RubyClass.newInstance, forwarding the argument array
 * and the block unchecked. callConfig.pre runs first, and callConfig.post runs in finally whether
 * the call completes or throws. A ReturnJump aimed at this method object returns its value
 * directly, one aimed elsewhere propagates, and a RedoJump becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClassInvoker$newInstance_method_0_0 extends JavaMethod {
    public RubyClassInvoker$newInstance_method_0_0(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        // No arity check precedes this, so any number of arguments, including none, reaches
        // newInstance.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        org.jruby.runtime.builtin.IRubyObject tmp;
        boolean returned = false;
        try {
            tmp = ((RubyClass)receiver).newInstance(args, block);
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
