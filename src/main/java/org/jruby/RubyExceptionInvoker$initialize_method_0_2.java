/*
 * Binds Ruby's initialize on exception objects to a callable method object that allows up to two
 * arguments and a block. Unlike the other wrappers, it brackets the call with callConfig.pre and
 * callConfig.post. The setup from pre is undone in several places: after a normal result, before a
 * return aimed at another method is rethrown, after the redo error is built, and when any other
 * Throwable escapes initialize.
 */
package org.jruby;

public class RubyExceptionInvoker$initialize_method_0_2 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyExceptionInvoker$initialize_method_0_2(RubyModule implementationClass, org.jruby.runtime.Visibility visibility) {
        super(implementationClass, visibility);
    }
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length > 2) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 2);
        // The pre call receives the implementation class, arity, name, arguments and block, and
        // runs before initialize is invoked.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        org.jruby.runtime.builtin.IRubyObject result;
        try {
            result = ((RubyException)self).initialize(args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
        org.jruby.Ruby ruby = context.getRuntime();
        // The LocalJumpError is built first, and post runs afterwards, just before the error is
        // thrown.
        org.jruby.exceptions.RaiseException error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        callConfig.post(context);
        throw error;
        } catch (Throwable t) {
            callConfig.post(context);
            throw t;
        }
        callConfig.post(context);
        return result;
    }
}
