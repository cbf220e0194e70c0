/*
 * Forwards every argument of a call to RubyArray.push_m as one array, and has no arity check. The
 * receiver is cast to RubyArray. A return jump aimed at this method becomes the result, other
 * return jumps propagate, and an escaping redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyArrayInvoker$push_m_method_0_0
extends JavaMethod
{
	public RubyArrayInvoker$push_m_method_0_0(RubyModule implementationClass, Visibility visibility)
	{
		super(implementationClass, visibility);
	}


	public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block)
	{
		try
		{
			// Zero, one or many arguments all pass straight through, and an empty args array
			// reaches push_m unchanged.
			return ((RubyArray)receiver).push_m(args);
		}
		catch (JumpException.ReturnJump e)
		{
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
