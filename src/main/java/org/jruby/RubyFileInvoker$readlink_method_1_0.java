/*
 * Forwards a one-argument Ruby call to the static RubyFile.readlink with self and that argument.
 * After the count check, the try returns the result directly. A ReturnJump whose target is this
 * method object supplies the return value instead, a RedoJump is reported as an unexpected redo,
 * and everything else leaves unchanged.
 */
package org.jruby;

import org.jruby.runtime.Arity;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileInvoker$readlink_method_1_0 extends org.jruby.internal.runtime.methods.JavaMethod {

    public RubyFileInvoker$readlink_method_1_0(org.jruby.RubyModule implClass, org.jruby.runtime.Visibility visibility) {
        super(implClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        try {

            return org.jruby.RubyFile.readlink( self, args[0] );
        }catch(org.jruby.exceptions.JumpException.ReturnJump rj ) {
            // This is an identity comparison, so only a jump created for this very method instance
            // is consumed; a return meant for an outer frame keeps propagating.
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
