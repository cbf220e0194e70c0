/*
 * Adapts Kernel's open to JavaMethod: call accepts one to three arguments and wraps
 * RubyKernel.open(receiver, args, block) in callConfig.pre and callConfig.post. Stray redo jumps
 * are turned into a LocalJumpError.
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

public class RubyKernelInvoker$open_method_1_2 extends JavaMethod {

	 public RubyKernelInvoker$open_method_1_2(RubyModule implClass, Visibility visibility) {
		super(implClass, visibility);
	}

	 @Override
	 public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
		 IRubyObject returnValue;
		 // Counts outside 1..3 go to Arity.checkArgumentCount with those bounds; 0 or 4 arguments
		 // trigger it, while 2 skip it. The check comes before pre, so no frame is set up for a
		 // bad count.
		 if(args.length < 1 || args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);
		 callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
		
		 try {
			 returnValue = RubyKernel.open(receiver, args, block);
		 } catch (JumpException.ReturnJump rj) {
			 if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
			 callConfig.post(context);
			 throw rj;
		 } catch (JumpException.RedoJump rj) {
			 RaiseException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
			 callConfig.post(context);
			 throw error;
		 } catch (Throwable t) {
			 callConfig.post(context);
			 throw t;
		 }
		
		 callConfig.post(context);
		 return returnValue;
	 }
}
