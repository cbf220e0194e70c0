/*
 * Bundles the five UnboundMethod adapters into one JavaMethod subclass that dispatches on
 * methodIndex: 0 is bind, 1 is call, 2 is rbClone, 3 is to_proc and 4 is unbind. Each handler has
 * the shape of the standalone adapters: an optional argument count check, callConfig.pre, a
 * delegating call on self cast to RubyUnboundMethod, then callConfig.post, with ReturnJump and
 * RedoJump translated along the way. rbClone is the one handler without pre or post. self must be
 * a RubyUnboundMethod, or the cast throws ClassCastException.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyUnboundMethodInvoker extends JavaMethod {

    /**
     * index is passed to JavaMethod, and the call switch reads the inherited methodIndex to route
     * each invocation.
     */
    public RubyUnboundMethodInvoker(RubyModule implementationClass, Visibility visibility, int index) {
        super(implementationClass, visibility, index);
    }

    /**
     * For example, methodIndex 3 routes to call3_to_proc with the arguments unchanged. Any value
     * outside 0..4 falls past the switch, which has no default, and raises a Ruby RuntimeError
     * naming UnboundMethod.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
        case 0: return call0_bind(context, self, clazz, name, args, block);
        case 1: return call1_call(context, self, clazz, name, args, block);
        case 2: return call2_rbClone(context, self, clazz, name, args, block);
        case 3: return call3_to_proc(context, self, clazz, name, args, block);
        case 4: return call4_unbind(context, self, clazz, name, args, block);
        }
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: UnboundMethod" );
    }

    /**
     * Requires exactly one argument, the object to bind to, which is read as args[0] below. With
     * zero arguments the check raises before args[0] could be read out of bounds.
     */
    public IRubyObject call0_bind(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {
            if (args.length != 1) {
                Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            }

            callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

            IRubyObject result;
            try {
                result = ((RubyUnboundMethod)self).bind(args[0], block);
            } catch (JumpException.ReturnJump rj) {
                // The comparison is by identity with this dispatcher instance, so a return aimed
                // at any other method is rethrown after post closes this frame.
                if (rj.getTarget() == this) {
                  return (IRubyObject) rj.getValue();
                } else {
                    callConfig.post(context);
                    throw rj;
                }
            }catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                // The redo has nothing to restart at this boundary, so it becomes a LocalJumpError
                // with reason redo and a nil exit value. post runs before it is thrown.
                Throwable error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
                callConfig.post(context);
                throw error;
            } catch (Throwable e) {
                // Every other Throwable also closes the frame first. It is then rethrown unchanged
                // and caught by the outer handler.
                callConfig.post(context);
                throw e;
            }
            // Reached only when the delegate returned normally, so post runs once here before the
            // result is handed back.
            callConfig.post(context);
            return result;
        } catch (Throwable t) {
            // sneakyThrow never returns. The leading throw only satisfies the compiler's check
            // that the method ends on every path.
            throw sneakyThrow(t);
        }
    }

    /**
     * Forwards the whole args array with no count check, so any number of arguments, including
     * none, reaches RubyUnboundMethod.call with the block.
     */
    public IRubyObject call1_call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {

            callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

            IRubyObject result;
            try {
                result = ((RubyUnboundMethod)self).call(args, block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                  return (IRubyObject) rj.getValue();
                } else {
                    callConfig.post(context);
                    throw rj;
                }
            }catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                Throwable error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
                callConfig.post(context);
                throw error;
            } catch (Throwable e) {
                callConfig.post(context);
                throw e;
            }
            callConfig.post(context);
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes no arguments and, alone among the handlers, opens and closes no callConfig frame, so
     * its catch blocks have nothing to clean up.
     */
    public IRubyObject call2_rbClone(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {
            if (args.length != 0) {
                Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            }

            try {
                return ((RubyUnboundMethod)self).rbClone();
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                  return (IRubyObject) rj.getValue();
                } else {
                    // With no frame to pop, a foreign return simply keeps unwinding.
                    throw rj;
                }
            }catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Requires no arguments, yet the caller's block is still passed on to to_proc inside the pre
     * and post frame.
     */
    public IRubyObject call3_to_proc(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {
            if (args.length != 0) {
                Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            }

            callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

            IRubyObject result;
            try {
                result = ((RubyUnboundMethod)self).to_proc(block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                  return (IRubyObject) rj.getValue();
                } else {
                    callConfig.post(context);
                    throw rj;
                }
            }catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                Throwable error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
                callConfig.post(context);
                throw error;
            } catch (Throwable e) {
                callConfig.post(context);
                throw e;
            }
            callConfig.post(context);
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same frame discipline as call3_to_proc with zero arguments, delegating to unbind with the
     * caller's block.
     */
    public IRubyObject call4_unbind(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        try {
            if (args.length != 0) {
                Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            }

            callConfig.pre(context, self, getImplementationClass(), this.arity, name, args, block, null, this);

            IRubyObject result;
            try {
                result = ((RubyUnboundMethod)self).unbind(block);
            } catch (JumpException.ReturnJump rj) {
                if (rj.getTarget() == this) {
                  return (IRubyObject) rj.getValue();
                } else {
                    // The return targets another method, so this frame is popped and the jump
                    // continues outward.
                    callConfig.post(context);
                    throw rj;
                }
            }catch (JumpException.RedoJump rj) {
                Ruby ruby = context.getRuntime();
                Throwable error = ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
                callConfig.post(context);
                throw error;
            } catch (Throwable e) {
                callConfig.post(context);
                throw e;
            }
            callConfig.post(context);
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T { throw (T)t; }
}
