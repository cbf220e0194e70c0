/*
 * Passes self and exactly two arguments to the static RubyFile.rename and returns what it gives
 * back. Control leaves the call method in one of four ways: the normal result, the value of a
 * ReturnJump targeting this method, a LocalJumpError built from a RedoJump, or any other throwable
 * rethrown as is.
 */
package org.jruby;

import org.jruby.runtime.Arity;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileInvoker$rename_method_2_0 extends org.jruby.internal.runtime.methods.JavaMethod {

    public RubyFileInvoker$rename_method_2_0(org.jruby.RubyModule implClass, org.jruby.runtime.Visibility visibility) {
        super(implClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // With two arguments the condition is false and no arity work is done; one or three
        // arguments go to Arity.checkArgumentCount with range 2..2.
        if (args.length != 2) Arity.checkArgumentCount(context.getRuntime(), args, 2, 2);

        try {

            return org.jruby.RubyFile.rename( self, args[0], args[1] );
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
