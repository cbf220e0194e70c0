/*
 * Serves all seven Ruby Exception methods (backtrace, exception, initialize, inspect,
 * set_backtrace, to_s, to_str) from one class: each instance is built with an index, and call
 * switches on methodIndex to the matching callN method. Each callN checks the argument count only
 * when it falls outside the allowed range, casts self to RubyException and forwards to the Java
 * method of that name. A ReturnJump whose target is this invoker yields its value, other
 * ReturnJumps are rethrown, and a RedoJump becomes a LocalJumpError. Only initialize is wrapped in
 * callConfig.pre and post.
 */
package org.jruby;

public class RubyExceptionInvoker extends org.jruby.internal.runtime.methods.JavaMethod {
    /**
     * The index handed to the superclass selects the method, since call switches on methodIndex,
     * with 0 for backtrace up to 6 for to_str.
     */
    public RubyExceptionInvoker(RubyModule implementationClass, org.jruby.runtime.Visibility visibility, int index) {
        super(implementationClass, visibility, index);
    }
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // For example, an invoker whose index is 4 routes to call4_set_backtrace, which then needs
        // exactly one argument.
        switch (methodIndex) {
        case 0:
            return call0_backtrace(context, self, clazz, name, args, block);
        case 1:
            return call1_exception(context, self, clazz, name, args, block);
        case 2:
            return call2_initialize(context, self, clazz, name, args, block);
        case 3:
            return call3_inspect(context, self, clazz, name, args, block);
        case 4:
            return call4_set_backtrace(context, self, clazz, name, args, block);
        case 5:
            return call5_to_s(context, self, clazz, name, args, block);
        case 6:
            return call6_to_str(context, self, clazz, name, args, block);
        }
        // Reached only when methodIndex lies outside 0..6, since every case returns.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Exception");
    }
    /**
     * Backtrace reader that takes no arguments, and a nonzero count goes to the 0..0 range check.
     */
    public org.jruby.runtime.builtin.IRubyObject call0_backtrace(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyException)self).backtrace();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // Comparing the target with this lets a return meant for this invoker end the call
            // with its value, while returns bound for outer frames keep propagating.
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            else throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
        org.jruby.Ruby ruby = context.getRuntime();
        // A redo escaping the Ruby method is reported as a LocalJumpError carrying nil and the
        // message unexpected redo.
        throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    public org.jruby.runtime.builtin.IRubyObject call1_exception(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // The exception method accepts zero or one argument and receives the whole array, so with
        // zero arguments it gets an empty array.
        if (args.length > 1) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);
        try {
            return ((RubyException)self).exception(args);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            else throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
        org.jruby.Ruby ruby = context.getRuntime();
        throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    public org.jruby.runtime.builtin.IRubyObject call2_initialize(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length > 2) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 2);
        // Setup for initialize, which accepts up to two arguments plus the block, and post is
        // called after a normal result and before a foreign return, the redo error or any other
        // Throwable is rethrown.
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
        // The error is created before post runs and is thrown after it.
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
    public org.jruby.runtime.builtin.IRubyObject call3_inspect(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // The inspect method takes no arguments and returns the result of RubyException.inspect
        // unchanged.
        if (args.length != 0) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyException)self).inspect();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            else throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
        org.jruby.Ruby ruby = context.getRuntime();
        throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    public org.jruby.runtime.builtin.IRubyObject call4_set_backtrace(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // Exactly one argument is required, and reading args[0] relies on the 1..1 check above.
        if (args.length != 1) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        try {
            return ((RubyException)self).set_backtrace(args[0]);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            else throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
        org.jruby.Ruby ruby = context.getRuntime();
        throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    public org.jruby.runtime.builtin.IRubyObject call5_to_s(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // The to_s method takes no arguments, and its result is returned as is.
        if (args.length != 0) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyException)self).to_s();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            else throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
        org.jruby.Ruby ruby = context.getRuntime();
        throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    public org.jruby.runtime.builtin.IRubyObject call6_to_str(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // The to_str method follows the same zero-argument pattern as to_s but calls
        // RubyException.to_str.
        if (args.length != 0) org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        try {
            return ((RubyException)self).to_str();
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            else throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
        org.jruby.Ruby ruby = context.getRuntime();
        throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
}
