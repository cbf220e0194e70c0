/*
 * Adapts Kernel's method_missing to the JavaMethod calling convention: call forwards the receiver,
 * the whole argument array and the block to RubyKernel.method_missing with no arity check, and
 * runs it between callConfig.pre and callConfig.post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$method_missing_method_0_0 extends JavaMethod {

	 public RubyKernelInvoker$method_missing_method_0_0(RubyModule implClass, Visibility visibility) {
		super(implClass, visibility);
	}

	 @Override
	 public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
		 IRubyObject returnValue;
		 callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);
		
		 try {
			 returnValue = RubyKernel.method_missing(receiver, args, block);
		 } catch (JumpException.ReturnJump rj) {
			 // A return jump aimed at this method object ends the call with the jump's value; any
			 // other return jump is passed on after post.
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
