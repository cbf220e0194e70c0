/*
 * Forwards a Ruby call to RubyKernel.test with the receiver and argument array. A return jump
 * aimed at this method supplies the result, and a stray redo is reported as a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$test_method_2_1 extends JavaMethod {

    public RubyKernelInvoker$test_method_2_1(RubyModule implClass, Visibility vis) {
        super(implClass, vis);
    }

public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
            // Two or three arguments skip the check, while one or four reach it with bounds two to
            // three.
            if (args.length < 2 || args.length > 3){
              Arity.checkArgumentCount(context.getRuntime(),args,2,3);
            }try {
                return RubyKernel.test(self, args);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
                // A return aimed elsewhere propagates to its own target.
                throw rj;
            } catch (JumpException.RedoJump rj) {
                Ruby runtime = context.getRuntime();
                throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            }}


}
