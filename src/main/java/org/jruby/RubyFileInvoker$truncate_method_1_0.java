/*
 * Applies the instance method truncate to self, cast to RubyFile, with the single argument from a
 * Ruby call. After the count check the result returns directly. A ReturnJump aimed at this method
 * supplies the value instead, a RedoJump becomes an unexpected-redo LocalJumpError, and other
 * throwables leave through rethrow.
 */
package org.jruby;

import org.jruby.runtime.Arity;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileInvoker$truncate_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {

    public RubyFileInvoker$truncate_method_1_0(org.jruby.RubyModule implClass, org.jruby.runtime.Visibility visibility) {
        super(implClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {

            // A receiver that is not a RubyFile fails the cast with ClassCastException, which the
            // catch-all rethrows unchanged.
            return ((org.jruby.RubyFile)self).truncate(args[0]);
        }catch(org.jruby.exceptions.JumpException.ReturnJump rj ) {
            if (rj.getTarget() == this) {
              return (IRubyObject)rj.getValue();
            }
            else {
                throw rj;
            }

        }catch(org.jruby.exceptions.JumpException.RedoJump rj ) {
            org.jruby.Ruby __ruby__ = context.getRuntime();

            throw __ruby__.newLocalJumpError("redo", __ruby__.getNil(), "unexpected redo");


        } catch (Throwable xx) {
            throw rethrow(xx);

        } 
    }
    // Rethrows any throwable without having to declare checked exceptions.
    @SuppressWarnings({"unchecked"}) private static <T extends Throwable> RuntimeException rethrow(Throwable throwable ) throws T  {
        throw (T) throwable;
    }
}
