/*
 * Binds a zero-argument Ruby method to the static RubyProcess.Sys.geteuid, with self as the
 * receiver. After an argument check, call returns geteuid's result. A return whose target is this
 * exact instance yields its carried value, returns aimed elsewhere are rethrown, and a redo
 * escaping the call becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$SysInvoker$geteuid_method_0_0 extends JavaMethod {
    public RubyProcess$SysInvoker$geteuid_method_0_0(RubyModule module, Visibility visibility) {
        super(module, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Compares against 0 first so the argument check costs one length test when no arguments
        // are given.
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return RubyProcess.Sys.geteuid(self);
        } catch (JumpException.ReturnJump jump) {
            JumpException.FlowControlException flow = (JumpException.FlowControlException)jump;
            if(flow.getTarget() == this) {
                return (IRubyObject)flow.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
