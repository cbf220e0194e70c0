/*
 * Adapts Kernel's new_string to JavaMethod: call requires exactly one argument and forwards it
 * with the receiver to RubyKernel.new_string, ignoring the block. No callConfig frame surrounds
 * the call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyKernelInvoker$new_string_method_1_0 extends JavaMethod {

	 public RubyKernelInvoker$new_string_method_1_0(RubyModule implClass, Visibility visibility) {
		super(implClass, visibility);
	}

	 @Override
	 public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
		 IRubyObject returnValue;
		
		 // For example, calling with no arguments reaches Arity.checkArgumentCount with bounds
		 // 1..1 instead of reading a missing args[0].
		 if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
		
		 try {
			 returnValue = RubyKernel.new_string(receiver, args[0]);
		 } catch (JumpException.ReturnJump rj) {
			 if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
			 throw rj;
		 } catch (JumpException.RedoJump rj) {
			 throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
		 }
		
		 return returnValue;
	 }
}
