/*
 * Compares the receiver with one argument through RubyMethod.op_equal, exposed as a JavaMethod
 * that requires exactly one argument. Return jumps aimed at this method yield their value, and a
 * redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyMethodInvoker$op_equal_method_1_0 extends JavaMethod {

    public RubyMethodInvoker$op_equal_method_1_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name,
            IRubyObject[] args, Block block) {
        try {
            Ruby runtime = context.getRuntime();
            // The count check sits before args[0] is read, so a call with zero or two arguments is
            // handed to Arity before any indexing.
            if (args.length != 1) {
                Arity.checkArgumentCount(runtime, args, 1, 1);
            }
        
            return ((RubyMethod) self).op_equal(args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            } else {
                throw rj;
            }
        } catch (JumpException.RedoJump rj) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
