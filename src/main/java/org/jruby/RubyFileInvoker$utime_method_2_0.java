/*
 * Sends self and the argument array to the static RubyFile.utime. The call method tests only for
 * fewer than two arguments before the call. It then maps outcomes: the normal result, the value of
 * a ReturnJump whose target is this method, a LocalJumpError for a RedoJump, or any other
 * throwable rethrown unchanged.
 */
package org.jruby;

import org.jruby.runtime.Arity;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileInvoker$utime_method_2_0 extends org.jruby.internal.runtime.methods.JavaMethod {

    public RubyFileInvoker$utime_method_2_0(org.jruby.RubyModule implClass, org.jruby.runtime.Visibility visibility) {
        super(implClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // One argument or none triggers Arity.checkArgumentCount with range 2..2; two or more skip
        // it, and the whole array goes on to utime.
        if (args.length < 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);

        try {

            return org.jruby.RubyFile.utime( self, args);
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
