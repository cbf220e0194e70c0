/*
 * Serves Continuation's call method through an index-switched method object. methodIndex 0 routes
 * to call0_call, which brackets RubyContinuation.call with callConfig.pre and callConfig.post and
 * forwards self, all the arguments and the block. Escaping jumps are mapped: a return aimed at
 * this object becomes the result, and a redo becomes a LocalJumpError. Every other exit runs post
 * before leaving.
 */
package org.jruby;

public class RubyContinuationInvoker extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyContinuationInvoker(org.jruby.RubyModule implementationClass, org.jruby.runtime.Visibility visibility, int index) {
        // The index goes to JavaMethod, and the call switch reads it back through the inherited
        // methodIndex.
        super(implementationClass, visibility, index);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // Only index 0 is defined here, so every other value falls through to the error below.
        switch (methodIndex) {
        case 0: return call0_call(context, self, klazz, name, args, block);
        }

        // Raised when methodIndex is not 0. The message names Continuation.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Continuation");
    }

    public org.jruby.runtime.builtin.IRubyObject call0_call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule klazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // pre must run before the delegate, and post must run on each exit after it. The catches
        // below keep that pairing for rethrown returns, redo and any other throwable.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        
        org.jruby.runtime.builtin.IRubyObject result;
        try {
            // Unlike the Comparable paths, the block is passed along and any number of arguments
            // is accepted here.
            result = org.jruby.RubyContinuation.call(self, args, block);
        } catch (org.jruby.exceptions.JumpException.ReturnJump rj) {
            // a return aimed at this method hands back its value without running post
            if (rj.getTarget() == this) return (org.jruby.runtime.builtin.IRubyObject)rj.getValue();
            // A return headed for an outer frame still runs post before it continues unwinding.
            callConfig.post(context);
            throw rj;
        } catch (org.jruby.exceptions.JumpException.RedoJump rj) {
            // The redo error is created first and thrown only after post has cleaned up.
            org.jruby.exceptions.RaiseException error = context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (Throwable t) {
            // Every other throwable runs post once and is rethrown as it was.
            callConfig.post(context);
            throw t;
        }
        // The normal path runs post exactly once and then returns the delegate's result.
        callConfig.post(context);
        return result;
    }

}
