/*
 * Exposes RubyArray.rassoc as a JavaMethod taking one argument. call checks the count, casts the
 * receiver and hands args[0] to rassoc. Return jumps whose target is this instance end the call
 * with their value, other return jumps go upward, and redo jumps become LocalJumpErrors.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyArrayInvoker$rassoc_method_1_0
extends JavaMethod
{
	public RubyArrayInvoker$rassoc_method_1_0(RubyModule implementationClass, Visibility visibility)
	{
		super(implementationClass, visibility);
	}


	public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block)
	{
		Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
		try
		{
			return ((RubyArray)receiver).rassoc(args[0]);
		}
		catch (JumpException.ReturnJump e)
		{
			// The identity test compares against this wrapper object, so only a jump created for
			// this method instance is consumed.
			if (e.getTarget() == this) {
				return (IRubyObject)e.getValue();
			}
			throw e;
		}
		catch (JumpException.RedoJump e)
		{
			Ruby runtime = context.getRuntime();
			throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
		}
	}
}
