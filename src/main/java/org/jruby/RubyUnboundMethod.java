/*
 * Implements UnboundMethod on RubyMethod's fields. newUnboundMethod records the implementing
 * module, name, origin module and method with no receiver. bind checks a candidate receiver
 * against the origin module and then makes a bound Method through RubyMethod.newMethod. Class
 * setup routes bind, call, clone, to_proc and unbind through RubyUnboundMethodInvoker, and
 * inspect/to_s, arity and == through the nested UnboundMethodMethod, which picks by index. call,
 * to_proc and unbind go to method-missing handling instead of running the method.
 */
package org.jruby;

import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.CallType;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * An UnboundMethod: a method taken from a module (Module#instance_method, Method#unbind). In Ruby
 * 1.8 it answers bind, arity, ==, clone, inspect and to_s; call, to_proc and unbind are not
 * Ruby 1.8 UnboundMethod methods, so they raise the NoMethodError a 1.8 program gets for them.
 */
public class RubyUnboundMethod extends RubyMethod {
    public RubyUnboundMethod(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /**
     * An UnboundMethod object. implementationModule is the module that holds the method,
     * originModule the module the lookup started from (bind accepts only its instances).
     */
    public static RubyUnboundMethod newUnboundMethod(RubyModule implementationModule, String methodName,
                                                     RubyModule originModule, DynamicMethod method) {
        Ruby runtime = implementationModule.getRuntime();
        RubyUnboundMethod result = new RubyUnboundMethod(runtime, runtime.getClass("UnboundMethod"));
        // The trailing null stands where bind passes arg to newMethod: an unbound method has no
        // receiver until bind supplies one.
        result.init(implementationModule, methodName, originModule, method, null);
        return result;
    }

    public static RubyClass createUnboundMethodClass(Ruby runtime) {
        RubyClass unboundMethodClass = runtime.defineClass("UnboundMethod", runtime.getObject());
        unboundMethodClass.undefineAllocation();
        unboundMethodClass.defineMethod("bind", new RubyUnboundMethodInvoker(unboundMethodClass, Visibility.PUBLIC, 0), 1, 1);
        unboundMethodClass.defineMethod("call", new RubyUnboundMethodInvoker(unboundMethodClass, Visibility.PUBLIC, 1), 0, -1);
        unboundMethodClass.defineMethod("clone", new RubyUnboundMethodInvoker(unboundMethodClass, Visibility.PUBLIC, 2), 0, 0);
        unboundMethodClass.defineMethod("to_proc", new RubyUnboundMethodInvoker(unboundMethodClass, Visibility.PUBLIC, 3), 0, 0);
        unboundMethodClass.defineMethod("unbind", new RubyUnboundMethodInvoker(unboundMethodClass, Visibility.PUBLIC, 4), 0, 0);
        // inspect and to_s share index 0, so both return the same text.
        unboundMethodClass.defineMethod("inspect", new UnboundMethodMethod(unboundMethodClass, 0), 0, 0);
        unboundMethodClass.defineMethod("to_s", new UnboundMethodMethod(unboundMethodClass, 0), 0, 0);
        unboundMethodClass.defineMethod("arity", new UnboundMethodMethod(unboundMethodClass, 1), 0, 0);
        unboundMethodClass.defineMethod("==", new UnboundMethodMethod(unboundMethodClass, 2), 1, 1);
        return unboundMethodClass;
    }

    /** UnboundMethod's inspect/to_s, arity and ==, which have no invoker of their own. */
    private static class UnboundMethodMethod extends JavaMethod {
        UnboundMethodMethod(RubyModule implClass, int index) {
            super(implClass, Visibility.PUBLIC, index);
        }

        public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
            // == (index 2) takes exactly one argument and the others take none; the count is
            // checked before self is cast and dispatched.
            int count = methodIndex == 2 ? 1 : 0;
            Arity.checkArgumentCount(context.getRuntime(), args, count, count);
            RubyUnboundMethod method = (RubyUnboundMethod) self;
            switch (methodIndex) {
                case 0: return method.inspect();
                case 1: return method.arity();
                // Index 2, and any index not matched above, runs ==.
                default: return method.op_equal(args[0]);
            }
        }
    }

    /**
     * A Method with receiver arg. TypeError `bind argument must be an instance of Foo` unless arg
     * is a kind of the module the method was taken from; `singleton method called for a different
     * object` for a singleton method and another object.
     */
    public IRubyObject bind(IRubyObject arg, Block block) {
        // When arg's own metaclass is the origin module, every check is skipped; this also lets a
        // singleton method bind back to its own object.
        if (originModule != arg.getMetaClass()) {
            // A singleton origin with a different metaclass means another object, so binding
            // raises at once.
            if (originModule.isSingleton()) {
                throw runtime.newTypeError("singleton method called for a different object");
            }
            if (!arg.isKindOf(originModule)) {
                // For a class the message uses the name from getRealClass(); a module's own name
                // is used as it is.
                RubyModule origin = originModule instanceof RubyClass ? ((RubyClass) originModule).getRealClass() : originModule;
                throw runtime.newTypeError("bind argument must be an instance of " + origin.getNameOrAnonymous());
            }
        }
        // The new Method starts lookup from arg's metaclass and keeps the implementing module and
        // method found earlier.
        return RubyMethod.newMethod(implementationModule, methodName, arg.getMetaClass(), method, arg);
    }

    /** Not a Ruby 1.8 UnboundMethod method: NoMethodError `undefined method `call' for #<UnboundMethod: ...>`. */
    public IRubyObject call(IRubyObject[] args, Block block) {
        return undefined("call", args, block);
    }

    /** Not a Ruby 1.8 UnboundMethod method (NoMethodError). */
    public IRubyObject to_proc(Block block) {
        return undefined("to_proc", IRubyObject.NULL_ARRAY, block);
    }

    /** Not a Ruby 1.8 UnboundMethod method (NoMethodError). */
    public IRubyObject unbind(Block block) {
        return undefined("unbind", IRubyObject.NULL_ARRAY, block);
    }

    private IRubyObject undefined(String name, IRubyObject[] args, Block block) {
        // Sent as a normal call with the caller's args and block, so the error reads as for any
        // undefined method on this object.
        return callMethodMissing(runtime.getCurrentContext(), this, name, args, CallType.NORMAL, null, block);
    }
}
