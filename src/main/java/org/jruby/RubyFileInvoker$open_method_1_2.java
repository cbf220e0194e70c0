/*
 * Dispatches a Ruby call to the static RubyFile.open, passing the whole argument array and the
 * block. The call method checks for one to three arguments and runs callConfig.pre before the
 * work, with callConfig.post in finally. It then converts jumps: a return aimed at this method
 * yields its value, a redo becomes a LocalJumpError, and anything else is rethrown unchanged.
 */
package org.jruby;

import org.jruby.runtime.Arity;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyFileInvoker$open_method_1_2 extends org.jruby.internal.runtime.methods.JavaMethod {

    public RubyFileInvoker$open_method_1_2(org.jruby.RubyModule implClass, org.jruby.runtime.Visibility visibility) {
        super(implClass, visibility);
    }

    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject self, org.jruby.RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // Only counts outside 1..3, such as 0 or 4, reach Arity.checkArgumentCount; counts in
        // range skip it.
        if (args.length < 1 || args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 1, 3);

        callConfig.pre(context, self,getImplementationClass(), arity , name, args, block, null, this);
        try {

            return org.jruby.RubyFile.open(self, args , block);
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


        }finally {
            // Runs on every exit, whether a normal return, a caught jump or a rethrown throwable,
            // so once pre has returned, post always follows.
            callConfig.post(context);
        }
    }
    // Rethrows any throwable without having to declare checked exceptions.
    @SuppressWarnings({"unchecked"}) private static <T extends Throwable> RuntimeException rethrow(Throwable throwable ) throws T  {
        throw (T) throwable;
    }
}
