/*
 * Forwards self and two arguments to the static RubyFile.truncate. The call method passes other
 * counts to Arity, then handles the outcome of the static call. A matching ReturnJump returns its
 * value, a RedoJump turns into a LocalJumpError, and other throwables propagate untouched.
 */
package org.jruby;

import org.jruby.runtime.Arity;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileInvoker$truncate_method_2_0 extends org.jruby.internal.runtime.methods.JavaMethod {

    public RubyFileInvoker$truncate_method_2_0(org.jruby.RubyModule implClass, org.jruby.runtime.Visibility visibility) {
        super(implClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);

        try {

            return org.jruby.RubyFile.truncate( self, args[0], args[1] );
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
        // Returning RuntimeException lets the caller write throw rethrow(xx), so the compiler
        // treats that branch as ending; the method itself never returns normally.
        throw (T) throwable;
    }
}
