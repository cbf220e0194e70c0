/*
 * Invokes path() on self, cast to RubyFile, when a Ruby call supplies no arguments. Any nonzero
 * count goes to Arity.checkArgumentCount first. The result or any jump then comes back through the
 * catch chain, where a return targeting this method becomes the result, a redo becomes a
 * LocalJumpError and other throwables pass through rethrow.
 */
package org.jruby;

import org.jruby.runtime.Arity;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileInvoker$path_method_0_0 extends org.jruby.internal.runtime.methods.JavaMethod {

    public RubyFileInvoker$path_method_0_0(org.jruby.RubyModule implClass, org.jruby.runtime.Visibility visibility) {
        super(implClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        if (args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try {

            // The cast assumes self is a RubyFile; any other receiver throws ClassCastException,
            // which the final catch passes on unchanged.
            return ((org.jruby.RubyFile)self).path( );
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
