/*
 * One JavaMethod subclass serves four Precision methods and picks the body by the methodIndex
 * given at construction: 0 append_features, 1 prec, 2 prec_f, 3 prec_i. Each callN method has the
 * same shape as the single-method invokers above. It checks the argument count, calls
 * callConfig.pre, and invokes the static RubyPrecision method. It then runs callConfig.post on the
 * normal path and before rethrowing, and converts an escaping redo into a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyPrecisionInvoker extends org.jruby.internal.runtime.methods.JavaMethod {
	/**
	 * methodIndex chooses which body call dispatches to; only 0 through 3 have a case.
	 */
	public RubyPrecisionInvoker(RubyModule implementationClass, Visibility visibility, int methodIndex) {
		super(implementationClass, visibility, methodIndex);
	}
	
    @Override
	public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
		// Each case forwards every argument unchanged, so arity and pre/post handling are decided
		// by the callN method, not by this switch.
		switch (methodIndex) {
            case 0:
                return call0_append_features(context, self, clazz, name, args, block);
            case 1:
                return call1_prec(context, self, clazz, name, args, block);
            case 2:
                return call2_prec_f(context, self, clazz, name, args, block);
            case 3:
                return call3_prec_i(context, self, clazz, name, args, block);
		}
        // An index with no case, e.g. 4 or -1, reaches this line and raises a Ruby RuntimeError
        // naming Precision instead of returning a value.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: " + "Precision");
	}

	/**
	 * Index 0 takes exactly one argument and hands it, with self and the block, to
	 * RubyPrecision.append_features.
	 */
	public IRubyObject call0_append_features(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[]args, Block block) {
        // Only a count other than one is passed to Arity.checkArgumentCount with range 1 to 1, so
        // the usual single-argument call skips the helper.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        // Pre runs before the try, so none of the catch clauses below runs post for a call whose
        // set-up never ran.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
        
    		result = RubyPrecision.append_features(self, args[0], block);
    		
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method ends it with the jump's value
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            // A return aimed at another method keeps unwinding, but only after post pairs with the
            // pre above.
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            // A redo has nothing to restart at this level, so it is replaced by a Ruby
            // LocalJumpError of reason "redo" with a nil value.
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (RuntimeException e) {
            callConfig.post(context);
            throw e;
        } catch (Error e) {
            callConfig.post(context);
            throw e;
        }
        callConfig.post(context);
        return result;
    }

	/**
	 * Index 1 takes exactly one argument and passes it with self and the block to
	 * RubyPrecision.prec.
	 */
	public IRubyObject call1_prec(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[]args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
        
    		result = RubyPrecision.prec(self, args[0], block);
    		
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method ends it with the jump's value
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (RuntimeException e) {
            callConfig.post(context);
            throw e;
        } catch (Error e) {
            callConfig.post(context);
            throw e;
        }
        callConfig.post(context);
        return result;
    }

	/**
	 * Index 2 takes no arguments; a call with one argument fails the length test and goes to the
	 * arity helper with range 0 to 0.
	 */
	public IRubyObject call2_prec_f(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[]args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
        
    		result = RubyPrecision.prec_f(self, block);
    		
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method ends it with the jump's value
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (RuntimeException e) {
            callConfig.post(context);
            throw e;
        } catch (Error e) {
            callConfig.post(context);
            throw e;
        }
        callConfig.post(context);
        return result;
    }

	/**
	 * Index 3 takes no arguments and passes only self and the block to RubyPrecision.prec_i.
	 */
	public IRubyObject call3_prec_i(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[]args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
        
    		result = RubyPrecision.prec_i(self, block);
    		
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method ends it with the jump's value
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            RuntimeException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            callConfig.post(context);
            throw error;
        } catch (RuntimeException e) {
            callConfig.post(context);
            throw e;
        } catch (Error e) {
            callConfig.post(context);
            throw e;
        }
        // The normal path also runs post before returning, matching the rethrow paths above.
        callConfig.post(context);
        return result;
    }

}
