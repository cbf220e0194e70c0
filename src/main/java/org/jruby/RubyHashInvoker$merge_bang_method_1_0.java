/*
 * Runs RubyHash.merge_bang with the single argument and the caller's block between callConfig.pre
 * and callConfig.post. The finally clause calls post on every exit from the try, including
 * rethrown jumps and the LocalJumpError raised for redo.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$merge_bang_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {
    public RubyHashInvoker$merge_bang_method_1_0(org.jruby.RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        org.jruby.runtime.CallConfiguration config = callConfig;
        // pre receives self, the implementation class, arity, name, args and block. It runs
        // outside the try, so if pre throws, post is not called.
        config.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);

        try {
            return ((RubyHash)self).merge_bang(args[0], block);
        } catch (JumpException.ReturnJump jump) {
            if ( jump.getTarget() == this) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (JumpException.RedoJump redo) {
            Ruby rt = context.getRuntime();
            throw rt.newLocalJumpError("redo", rt.getNil(), "unexpected redo");
        }
        finally {
            config.post(context);
        }
    }
}
