/*
 * Adapts Kernel's printf to JavaMethod: call forwards the receiver and the argument array to
 * RubyKernel.printf, leaving any arity rule to that method. The block is dropped and no callConfig
 * frame is used.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$printf_method_0_0 extends JavaMethod {

	 public RubyKernelInvoker$printf_method_0_0(RubyModule implClass, Visibility visibility) {
		super(implClass, visibility);
	}

	 @Override
	 public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
		 IRubyObject returnValue;
		
		
		 try {
			 returnValue = RubyKernel.printf(receiver, args);
		 } catch (JumpException.ReturnJump rj) {
			 // Return jumps match by identity with this method object; a jump aimed elsewhere
			 // keeps unwinding.
			 if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
			 throw rj;
		 } catch (JumpException.RedoJump rj) {
			 throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
		 }
		
		 return returnValue;
	 }
}
