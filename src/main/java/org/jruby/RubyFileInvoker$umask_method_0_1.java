/*
 * Hands the whole argument array, with zero or one element, to the static RubyFile.umask together
 * with self. Jumps out of that call are handled in the catch chain: a ReturnJump aimed at this
 * method yields its value, a RedoJump becomes a LocalJumpError, and other throwables are rethrown
 * unchanged.
 */
package org.jruby;

import org.jruby.runtime.Arity;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileInvoker$umask_method_0_1 extends org.jruby.internal.runtime.methods.JavaMethod {

    public RubyFileInvoker$umask_method_0_1(org.jruby.RubyModule implClass, org.jruby.runtime.Visibility visibility) {
        super(implClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // Zero or one argument passes; only two or more go to Arity.checkArgumentCount with range
        // 0..1, so the array reaching umask may be empty.
        if (args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);

        try {

            return org.jruby.RubyFile.umask( self, args);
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
