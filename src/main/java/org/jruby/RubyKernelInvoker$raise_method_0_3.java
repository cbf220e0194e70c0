/*
 * Adapts Kernel's raise to JavaMethod: call allows zero to three arguments and wraps
 * RubyKernel.raise(receiver, args, block) in callConfig.pre and callConfig.post. Exceptions raised
 * by it pass through the Throwable clause after post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$raise_method_0_3 extends JavaMethod {

	 public RubyKernelInvoker$raise_method_0_3(RubyModule implClass, Visibility visibility) {
		super(implClass, visibility);
	}

	 @Override
	 public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
		 IRubyObject returnValue;
		 // Only the upper bound is tested, since a length is never negative. Four arguments call
		 // the check with bounds 0..3, while zero to three skip it.
		 if (args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 0, 3);
		 callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
		
		 try {
			 returnValue = RubyKernel.raise(receiver, args, block);
		 } catch (JumpException.ReturnJump rj) {
			 if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
			 callConfig.post(context);
			 throw rj;
		 } catch (JumpException.RedoJump rj) {
			 RaiseException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
			 callConfig.post(context);
			 throw error;
		 } catch (Throwable t) {
			 // Ruby exceptions produced by raise usually leave here, so this clause is where post
			 // runs for them.
			 callConfig.post(context);
			 throw t;
		 }
		
		 callConfig.post(context);
		 return returnValue;
	 }
}
