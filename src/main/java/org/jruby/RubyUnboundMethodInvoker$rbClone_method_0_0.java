/*
 * Adapts RubyUnboundMethod.rbClone to JavaMethod for a call that takes no arguments. Unlike its
 * sibling adapters, it opens no frame through callConfig, so no exit path has a post call to make.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyUnboundMethodInvoker$rbClone_method_0_0 extends JavaMethod {

    public RubyUnboundMethodInvoker$rbClone_method_0_0(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {
            // Any nonzero count, for example one argument, is handed to Arity.checkArgumentCount
            // with bounds 0..0, which raises the Ruby argument error.
            if (args.length != 0) {
                Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            }

            try {
                return ((RubyUnboundMethod)self).rbClone();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                  return (IRubyObject) rj.getValue();
                } else {
                    throw rj;
                }
            }catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) {
            // The generic cast lets checked throwables escape call, which declares none. Its
            // return value is never produced because sneakyThrow always throws.
            throw sneakyThrow(t);
        }
    }
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T { throw (T)t; }
}
