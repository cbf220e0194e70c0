/*
 * Runs RubyArray.reverse_each with the caller's block between callConfig.pre and callConfig.post.
 * pre receives the receiver, implementation class, arity, name, args, block and this method. A
 * return jump aimed here returns its value without calling post, and all other exits through the
 * try call post in finally.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyArrayInvoker$reverse_each_method_0_0
extends JavaMethod
{
	public RubyArrayInvoker$reverse_each_method_0_0(RubyModule implementationClass, Visibility visibility)
	{
		super(implementationClass, visibility);
	}


	public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block)
	{
		Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

		// Called after the argument check and outside the try, so a count error or an exception
		// from pre itself never triggers post.
		this.callConfig.pre(context, receiver, this.getImplementationClass(), this.arity, name, args, block, null, this);
		// a return jump aimed at this method leaves without calling post
		boolean postOnExit = true;
		try
		{
			return ((RubyArray)receiver).reverse_each(block);
		}
		catch (JumpException.ReturnJump e)
		{
			// Return jumps raised from the block and aimed at this method end iteration with their
			// value; others are rethrown after post runs.
			if (e.getTarget() == this) {
				postOnExit = false;
				return (IRubyObject)e.getValue();
			}
			throw e;
		}
		catch (JumpException.RedoJump e)
		{
			Ruby runtime = context.getRuntime();
			throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
		}
		finally
		{
			// Reached on normal completion, rethrown return jumps and the redo error, so post
			// follows pre on each of those paths.
			if (postOnExit) {
				this.callConfig.post(context);
			}
		}
	}
}
