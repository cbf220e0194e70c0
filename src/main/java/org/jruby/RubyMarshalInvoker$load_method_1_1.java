/*
 * Runs Marshal.load on the receiver with one or two arguments, between callConfig pre and post.
 * pre comes after the arity check and before the try, so a failure inside pre never reaches post.
 * post follows a normal return and each exception path, except a ReturnJump targeted at this
 * method. A RedoJump is raised again as a LocalJumpError for "redo" once post has run.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A method for the invocation of builtin Marshal.load.
 */
public class RubyMarshalInvoker$load_method_1_1 extends JavaMethod {
    public RubyMarshalInvoker$load_method_1_1(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // Only 1 or 2 arguments pass without the check. For example, 0 or 3 arguments go to
        // Arity.checkArgumentCount with the range 1 to 2.
        if (args.length < 1 || args.length > 2) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);
        }
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        IRubyObject result;
        try {
            result = RubyMarshal.load(receiver, args, block);
        } catch (JumpException.ReturnJump rj) {
            // a return aimed at this method leaves without post
            if (rj.getTarget() == this) {
                return (IRubyObject) rj.getValue();
            }
            callConfig.post(context);
            throw rj;
        } catch (JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            RuntimeException redo = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            callConfig.post(context);
            throw redo;
        } catch (RuntimeException | Error e) {
            // The rethrows in the earlier catch clauses are not re-caught by this multi-catch, so
            // post is never run twice for one call.
            callConfig.post(context);
            throw e;
        }
        callConfig.post(context);
        return result;
    }

}
