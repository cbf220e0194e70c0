/*
 * Exposes RubyGC.disable as a callable method object that takes no arguments. call checks the
 * argument count, passes only the receiver to RubyGC.disable and returns its result, and catches
 * two kinds of control-flow jump that escape that call.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyGCInvoker$disable_method_0_0 extends JavaMethod {
    public RubyGCInvoker$disable_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }
    
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The length test skips the Arity call on the usual zero-argument path, so only a call
        // with extra arguments is checked against the range 0 to 0.
        if (args.length != 0) { Arity.checkArgumentCount(context.getRuntime(), args, 0, 0); }
        try {
            return RubyGC.disable(receiver);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method ends it with the jump's value
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            // A return aimed at any other target is rethrown unchanged so an outer frame can catch
            // it.
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby __runtime = context.getRuntime();
            throw __runtime.newLocalJumpError("redo", __runtime.getNil(), "unexpected redo");
        }
    }

}
