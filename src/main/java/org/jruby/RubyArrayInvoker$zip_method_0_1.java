/*
 * Adapts a Ruby call to RubyArray.zip, passing the whole argument array and the block straight
 * through with no arity check, so any argument count is accepted here. callConfig.pre runs before
 * the call, and callConfig.post runs from the finally block, so post also runs when zip throws.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyArrayInvoker$zip_method_0_1 extends JavaMethod {
    public RubyArrayInvoker$zip_method_0_1(RubyModule implClass, Visibility visibility) {
        super(implClass, visibility);
    }
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
        org.jruby.runtime.builtin.IRubyObject tmp;
        boolean returned = false;
        try {
            tmp = ((RubyArray)receiver).zip(args, block);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                // a return aimed at this method skips the post call
                returned = true;
                return (IRubyObject)rj.getValue();
            } else {
                // A return aimed at some other method keeps unwinding toward its own target.
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // A redo that escapes zip has no loop to restart here, so it surfaces as a
            // LocalJumpError.
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            if (!returned) {
                callConfig.post(context);
            }
        }
        return tmp;
    }
}
