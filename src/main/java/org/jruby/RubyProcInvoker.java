/*
 * Bundles ten RubyProc operations into one method object that picks its target by the inherited
 * methodIndex. call switches on that index to one of the callN_ helpers. Each helper follows the
 * same shape: check the argument count where the operation has a fixed one, cast self to RubyProc
 * (or call the static newInstance), and translate jumps. Helpers 2, 4 and 5 (call, initialize,
 * newInstance) accept any arguments and wrap the body in the callConfig pre and post hooks; the
 * other helpers do not use those hooks. A return jump aimed at this object becomes the result,
 * other returns propagate, and a redo becomes a local jump error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcInvoker extends JavaMethod {

    /**
     * The index goes to the superclass constructor. call then switches on the inherited
     * methodIndex, and only values 0 through 9 reach a helper.
     */
    public RubyProcInvoker(RubyModule implClass, Visibility visibility, int index) {
        super(implClass, visibility, index);
    }



    /**
     * Dispatch is a plain switch. For example, methodIndex 6 routes to call6_op_equal, which
     * demands exactly one argument. Every case returns, so none falls through to the next.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
        case 0:
            
            return call0_arity(context, self, clazz, name, args, block);
        case 1:
            
            return call1_binding(context, self, clazz, name, args, block);
        case 2:
            
            return call2_call(context, self, clazz, name, args, block);
        case 3:
            
            return call3_dup(context, self, clazz, name, args, block);
        case 4:
            
            return call4_initialize(context, self, clazz, name, args, block);
        case 5:
            
            return call5_newInstance(context, self, clazz, name, args, block);
        case 6:
            
            return call6_op_equal(context, self, clazz, name, args, block);
        case 7:
            
            return call7_rbClone(context, self, clazz, name, args, block);
        case 8:
            
            return call8_to_proc(context, self, clazz, name, args, block);
        case 9:
            
            return call9_to_s(context, self, clazz, name, args, block);
        }
        // Reached only when methodIndex matches no case, such as 10 or -1. It raises a runtime
        // error naming Proc instead of returning a value.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Proc");
    }
    

        /**
         * Zero-argument helper for arity(). clazz and name are accepted to match the shared
         * signature but are not used here.
         */
        public IRubyObject call0_arity(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        // Any non-empty args array goes to the arity check with a minimum and maximum of zero; an
        // empty array skips the check.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((org.jruby.RubyProc)self).arity();
            

        } catch (JumpException.ReturnJump rj) {
            
// Only a return whose target is this invoker is absorbed as the result. A return aimed at an
// enclosing method is rethrown so it keeps unwinding.
if (rj.getTarget() == this) {return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             // A redo that escapes the operation has no loop to restart, so it becomes a
             // LocalJumpError with reason redo and a nil value.
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } 
        
    
    
    }
    

        /**
         * Same shape as call0_arity, but returns the receiver's binding().
         */
        public IRubyObject call1_binding(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((org.jruby.RubyProc)self).binding();
            

        } catch (JumpException.ReturnJump rj) {
            
if (rj.getTarget() == this) {return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } 
        
    
    
    }
    

        /**
         * Forwards every argument and the block to RubyProc.call. No count check happens here.
         */
        public IRubyObject call2_call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        // pre runs before the try, so if it throws, the finally below never runs and post is not
        // called.
        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return aimed at this method leaves without the post-call cleanup
        boolean skipPost = false;
        try {
            return ((org.jruby.RubyProc)self).call(args, block);
            

        } catch (JumpException.ReturnJump rj) {
            
// Setting skipPost before returning makes the finally skip post in this case only. Every other
// exit, whether normal or thrown, still runs post.
if (rj.getTarget() == this) {skipPost = true; return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            // The finally also runs when the redo branch throws its LocalJumpError, so post is
            // called on that path too.
            if (!skipPost) {
                callConfig.post(context);
            }
        }
    
    
    }
    

        /**
         * Same zero-argument shape, returning dup() of the receiver.
         */
        public IRubyObject call3_dup(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((org.jruby.RubyProc)self).dup();
            

        } catch (JumpException.ReturnJump rj) {
            
if (rj.getTarget() == this) {return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } 
        
    
    
    }
    

        /**
         * Like call2_call, but invokes initialize(args, block). Nothing is counted here, so every
         * argument reaches initialize.
         */
        public IRubyObject call4_initialize(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return aimed at this method leaves without the post-call cleanup
        boolean skipPost = false;
        try {
            return ((org.jruby.RubyProc)self).initialize(args, block);
            

        } catch (JumpException.ReturnJump rj) {
            
if (rj.getTarget() == this) {skipPost = true; return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            if (!skipPost) {
                callConfig.post(context);
            }
        }
    
    
    }
    

        /**
         * Unlike the other helpers, self is not cast. It is passed as the first argument to the
         * static RubyProc.newInstance, together with args and block, inside the same pre and post
         * bracket.
         */
        public IRubyObject call5_newInstance(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return aimed at this method leaves without the post-call cleanup
        boolean skipPost = false;
        try {
            return RubyProc.newInstance(self, args, block);
            

        } catch (JumpException.ReturnJump rj) {
            
if (rj.getTarget() == this) {skipPost = true; return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            if (!skipPost) {
                callConfig.post(context);
            }
        }
    
    
    }
    

        /**
         * Comparison helper taking exactly one argument, the object compared with self.
         */
        public IRubyObject call6_op_equal(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        // Any count other than one goes to the check with bounds 1 and 1. args[0] below is read
        // only after that check.
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }
        try {
            return ((org.jruby.RubyProc)self).op_equal(args[0]);
            

        } catch (JumpException.ReturnJump rj) {
            
if (rj.getTarget() == this) {return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } 
        
    
    
    }
    

        /**
         * Zero-argument helper returning rbClone() of the receiver.
         */
        public IRubyObject call7_rbClone(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((org.jruby.RubyProc)self).rbClone();
            

        } catch (JumpException.ReturnJump rj) {
            
if (rj.getTarget() == this) {return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } 
        
    
    
    }
    

        /**
         * Zero-argument helper returning to_proc() of the receiver.
         */
        public IRubyObject call8_to_proc(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((org.jruby.RubyProc)self).to_proc();
            

        } catch (JumpException.ReturnJump rj) {
            
if (rj.getTarget() == this) {return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } 
        
    
    
    }
    

        /**
         * Zero-argument helper returning to_s() of the receiver. As in every casting helper, a
         * self that is not a RubyProc fails with ClassCastException at the cast.
         */
        public IRubyObject call9_to_s(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((org.jruby.RubyProc)self).to_s();
            

        } catch (JumpException.ReturnJump rj) {
            
if (rj.getTarget() == this) {return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } 
        
    
    
    }
    

}
