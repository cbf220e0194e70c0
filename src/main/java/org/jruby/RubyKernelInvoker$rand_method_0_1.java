/*
 * Adapts Kernel's rand to JavaMethod: call accepts zero or one argument and passes the whole array
 * with the receiver to RubyKernel.rand. There is no callConfig frame, and the block is ignored.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$rand_method_0_1 extends JavaMethod {

	 public RubyKernelInvoker$rand_method_0_1(RubyModule implClass, Visibility visibility) {
		super(implClass, visibility);
	}

	 @Override
	 public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
		 IRubyObject returnValue;
		 // With 0 or 1 arguments the check is skipped; 2 or more are sent to
		 // Arity.checkArgumentCount with bounds 0..1.
		 if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
		
		 try {
			 returnValue = RubyKernel.rand(receiver, args);
		 } catch (JumpException.ReturnJump rj) {
			 if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
			 throw rj;
		 } catch (JumpException.RedoJump rj) {
			 throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
		 }
		
		 return returnValue;
	 }
}
