/*
 * Wraps RubyProc.rbClone() as a dispatchable method that takes no arguments and returns the copy
 * made by the receiver. Return jumps aimed at this object become the result, and a redo becomes a
 * local jump error.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcInvoker$rbClone_method_0_0 extends JavaMethod {
    public RubyProcInvoker$rbClone_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Only a non-empty args array triggers the zero-to-zero check.
        if (args.length > 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }
        try {
            return ((org.jruby.RubyProc)self).rbClone();
            

        } catch (JumpException.ReturnJump rj) {
            
// Returns aimed at any other target keep propagating.
if (rj.getTarget() == this) {return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } 
        
    
    
    }
}
