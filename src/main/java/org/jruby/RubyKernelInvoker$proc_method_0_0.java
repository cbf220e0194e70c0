/*
 * Adapts Kernel's proc to JavaMethod: call rejects any arguments, then runs RubyKernel.proc with
 * the receiver and the caller's block between callConfig.pre and callConfig.post. The block is the
 * method's only input.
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

public class RubyKernelInvoker$proc_method_0_0 extends JavaMethod {

	 public RubyKernelInvoker$proc_method_0_0(RubyModule implClass, Visibility visibility) {
		super(implClass, visibility);
	}

	 @Override
	 public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
		 IRubyObject returnValue;
		
		 // Any non-zero count, such as one argument, goes to Arity.checkArgumentCount with bounds
		 // 0..0 before pre runs.
		 if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
		 callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
		
		 try {
			 returnValue = RubyKernel.proc(receiver, block);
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
