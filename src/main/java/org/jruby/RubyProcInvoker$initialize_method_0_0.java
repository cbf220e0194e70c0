/*
 * Wraps RubyProc.initialize(args, block) as a dispatchable method. Arguments are not counted here,
 * so any number reaches initialize. The inherited callConfig pre hook runs first, and post runs on
 * every exit except a return jump aimed at this object.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcInvoker$initialize_method_0_0 extends JavaMethod {
    public RubyProcInvoker$initialize_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    @Override
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
        // a return aimed at this method leaves without the post-call cleanup
        boolean skipPost = false;
        try {
            return ((org.jruby.RubyProc)self).initialize(args, block);
            

        } catch (JumpException.ReturnJump rj) {
            
// A return aimed at another frame is rethrown, and the finally below still calls post on that
// path.
if (rj.getTarget() == this) {skipPost = true; return (IRubyObject) rj.getValue();}; throw rj;
        } catch (JumpException.RedoJump rj) {
            
             // An escaping redo has no loop to restart, so it is turned into a LocalJumpError.
             Ruby runtime = context.getRuntime(); throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        } finally {
            if (!skipPost) {
                callConfig.post(context);
            }
        }
    
    
    }
}
