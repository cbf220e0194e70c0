/*
 * Forwards a Ruby call to RubyKernel.warn, passing only the first argument rather than the array.
 * A return jump aimed at this method becomes the result, and a stray redo becomes a
 * LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$warn_method_1_0 extends JavaMethod {

    public RubyKernelInvoker$warn_method_1_0(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }

public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
            // Any count other than one reaches the check before args[0] is read.
            if (args.length != 1){
              Arity.checkArgumentCount(context.getRuntime(),args,1,1);
            }try {
                return RubyKernel.warn(self, args[0]);
            } catch (JumpException.ReturnJump rj) {
                // A return bound for some other method is rethrown.
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }}


}
