/*
 * Passes self and the full argument array to the static RubyFile.unlink and returns its result.
 * There is no count check here, so an array of any length, including an empty one, is handed over.
 * The catch chain then returns the value of a ReturnJump aimed at this method, turns a RedoJump
 * into a LocalJumpError and rethrows everything else.
 */
package org.jruby;

import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileInvoker$unlink_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {

    public RubyFileInvoker$unlink_method_0_0(org.jruby.RubyModule implClass, org.jruby.runtime.Visibility visibility) {
        super(implClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {

        try {

            return org.jruby.RubyFile.unlink( self, args);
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
        // The unchecked cast is erased at runtime, so the throwable leaves exactly as it was
        // caught.
        throw (T) throwable;
    }
}
