/*
 * Implements Ruby's Method objects. newMethod wraps a DynamicMethod found by lookup together with
 * its receiver, and createMethodClass registers Method's Ruby-visible methods, each bound to a
 * RubyMethodInvoker. call hands the stored DynamicMethod straight to RubyObject.callFound, so no
 * lookup happens when it is called. to_proc wraps the object in a MethodBody, a lambda body that
 * may spread one yielded value over the method's arguments before calling back into call. unbind
 * and inspect rely on the two modules that init keeps: the module holding the method and the
 * module the lookup started from.
 */
package org.jruby;

import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A Method: a method bound to its receiver (Object#method). It keeps the module that holds the
 * method (implementationModule, the owner), the module the lookup started from (originModule: the
 * receiver's class for Object#method, the module asked for Module#instance_method), the name it
 * was asked by, the DynamicMethod and the receiver.
 */
public class RubyMethod extends RubyObject {
    protected RubyModule implementationModule;
    protected String methodName;
    /**
     * Never null after init: a null origin falls back to implementationModule, so inspect and
     * unbind can use it without a check.
     */
    protected RubyModule originModule;
    protected DynamicMethod method;
    protected IRubyObject receiver;

    public RubyMethod(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /**
     * A Method object. implementationModule is the module that holds the method (where the lookup
     * found it), originModule the module the lookup started from (the receiver's class);
     * methodName is the name it was looked up by.
     */
    public static RubyMethod newMethod(RubyModule implementationModule, String methodName, RubyModule originModule,
                                       DynamicMethod method, IRubyObject receiver) {
        Ruby runtime = implementationModule.getRuntime();
        // The Method class is found by name through the runtime, so createMethodClass must have
        // defined it before any Method object is made.
        RubyMethod result = new RubyMethod(runtime, runtime.getClass("Method"));
        result.init(implementationModule, methodName, originModule, method, receiver);
        return result;
    }

    protected void init(RubyModule implementationModule, String methodName, RubyModule originModule,
                        DynamicMethod method, IRubyObject receiver) {
        this.implementationModule = implementationModule;
        this.methodName = methodName;
        this.originModule = originModule == null ? implementationModule : originModule;
        this.method = method;
        this.receiver = receiver;
    }

    public DynamicMethod getMethod() { return method; }
    public String getMethodName() { return methodName; }
    public IRubyObject getReceiver() { return receiver; }
    public RubyModule getImplementationModule() { return implementationModule; }
    public RubyModule getOriginModule() { return originModule; }

    public static RubyClass createMethodClass(Ruby runtime) {
        RubyClass methodClass = runtime.defineClass("Method", runtime.getObject());
        // Method has no allocator, so Method.new cannot build one; instances come from newMethod.
        methodClass.undefineAllocation();
        // The last two numbers are the minimum and maximum argument counts, and -1 means no upper
        // bound. call and [] share invoker index 1, and inspect and to_s share index 2.
        methodClass.defineMethod("arity", new RubyMethodInvoker(methodClass, Visibility.PUBLIC, 0), 0, 0);
        methodClass.defineMethod("call", new RubyMethodInvoker(methodClass, Visibility.PUBLIC, 1), 0, -1);
        methodClass.defineMethod("[]", new RubyMethodInvoker(methodClass, Visibility.PUBLIC, 1), 0, -1);
        methodClass.defineMethod("inspect", new RubyMethodInvoker(methodClass, Visibility.PUBLIC, 2), 0, 0);
        methodClass.defineMethod("to_s", new RubyMethodInvoker(methodClass, Visibility.PUBLIC, 2), 0, 0);
        methodClass.defineMethod("==", new RubyMethodInvoker(methodClass, Visibility.PUBLIC, 3), 1, 1);
        methodClass.defineMethod("clone", new RubyMethodInvoker(methodClass, Visibility.PUBLIC, 4), 0, 0);
        methodClass.defineMethod("to_proc", new RubyMethodInvoker(methodClass, Visibility.PUBLIC, 5), 0, 0);
        methodClass.defineMethod("unbind", new RubyMethodInvoker(methodClass, Visibility.PUBLIC, 6), 0, 0);
        return methodClass;
    }

    /** Calls the method on the receiver, whatever its visibility. */
    public IRubyObject call(IRubyObject[] args, Block block) {
        // The DynamicMethod saved at creation runs even if the receiver's class has since
        // redefined or removed the name. The receiver's metaclass and the lookup name are passed
        // along with it.
        return RubyObject.callFound(runtime.getCurrentContext(), method, receiver, receiver.getMetaClass(), methodName, args, block);
    }

    public IRubyObject arity() {
        return runtime.newFixnum(method.getArity().getValue());
    }

    /** A copy with the same receiver and method; frozen when this one is. */
    public IRubyObject rbClone() {
        RubyMethod copy = (RubyMethod) shallowCopy();
        // The copy's metaclass is set explicitly to this object's.
        copy.setMetaClass(getMetaClass());
        copy.setFrozen(isFrozen());
        return copy;
    }

    /** The same method from the same module on the same receiver. */
    public IRubyObject op_equal(IRubyObject other) {
        // Real classes are compared, so a singleton class on either Method does not by itself make
        // them unequal. Anything that is not a Method answers false.
        if (!(other instanceof RubyMethod) || other.getMetaClass().getRealClass() != getMetaClass().getRealClass()) {
            return runtime.getFalse();
        }
        RubyMethod that = (RubyMethod) other;
        // Receiver and DynamicMethod are compared by identity, and owner() unwraps include proxies
        // on both sides. defineAlias stores the same DynamicMethod under the new name, so the
        // Methods for an alias and its original compare equal.
        return runtime.newBoolean(that.receiver == receiver && that.method == method
                && owner() == that.owner());
    }

    /**
     * `#<Method: String#upcase>`; `#<Method: String(Kernel)#inspect>` when the method is found in
     * another module than the receiver's class; `#<Method: Foo.bar>` for a singleton method, with
     * `Sub(Foo).bar` when it was inherited from Foo's singleton class.
     */
    public IRubyObject inspect() {
        ThreadContext context = runtime.getCurrentContext();
        StringBuilder text = new StringBuilder("#<").append(getMetaClass().getRealClass().getNameOrAnonymous()).append(": ");
        String sharp = "#";
        RubyModule owner = owner();
        // A singleton owner means a singleton method. The attached object stands in for the class
        // name, and "." replaces "#" when there is a receiver.
        if (owner.isSingleton()) {
            IRubyObject attached = ((MetaClass) owner).getAttached();
            // With no receiver, the singleton class itself is inspected and the "#" separator is
            // kept.
            if (receiver == null) {
                text.append(RubyObject.inspect(context, owner));
            } else if (receiver == attached) {
                text.append(RubyObject.inspect(context, attached));
                sharp = ".";
            } else {
                text.append(RubyObject.inspect(context, receiver)).append('(')
                        .append(RubyObject.inspect(context, attached)).append(')');
                sharp = ".";
            }
        } else {
            // Both names go through moduleName, so a proxy or a singleton origin prints as the
            // real module. The owner is printed in parentheses only when its name differs from the
            // origin's.
            String origin = moduleName(originModule);
            String ownerName = moduleName(owner);
            text.append(origin);
            if (!origin.equals(ownerName)) text.append('(').append(ownerName).append(')');
        }
        return runtime.newString(text.append(sharp).append(methodName).append('>').toString());
    }

    /** The module that holds the method (an included module rather than its proxy). */
    protected RubyModule owner() {
        return implementationModule.getNonIncludedClass();
    }

    private static String moduleName(RubyModule module) {
        // A class is reduced to its real class, which skips singleton classes. Any other module is
        // reduced to the module an include proxy stands for.
        RubyModule real = module instanceof RubyClass ? ((RubyClass) module).getRealClass() : module.getNonIncludedClass();
        return real.getNameOrAnonymous();
    }

    /** A lambda that calls the method with the values it is given. */
    public IRubyObject to_proc(Block block) {
        ThreadContext context = runtime.getCurrentContext();
        // The block's self is the receiver, and it captures the caller's current frame and scope.
        Block procBlock = new Block(new MethodBody(this), receiver, context.getCurrentFrame(), context.getCurrentScope());
        // LAMBDA is set on the block and also passed to newProc.
        procBlock.setType(Block.Type.LAMBDA);
        return RubyProc.newProc(runtime, procBlock, Block.Type.LAMBDA);
    }

    public IRubyObject unbind(Block block) {
        // The unbound method keeps both modules and the DynamicMethod but drops the receiver.
        return RubyUnboundMethod.newUnboundMethod(implementationModule, methodName, originModule, method);
    }

    /**
     * The body of Method#to_proc's lambda. Yielded one Array, it spreads it over the method's
     * arguments as Ruby 1.8 does (`[[1, 2]].each(&method(:m))` calls m(1, 2)); Proc#call passes
     * its arguments as they are (callDirect).
     */
    static final class MethodBody implements Block.Body {
        private final RubyMethod method;

        MethodBody(RubyMethod method) {
            this.method = method;
        }

        public IRubyObject yield(ThreadContext context, Block block, IRubyObject[] args, boolean values,
                                 IRubyObject self, RubyModule klass, Block blockArg) {
            // Spreading happens only when values is false and exactly one argument arrives;
            // otherwise args reach the method unchanged. Example: each yielding [1, 2] gives args
            // {[1, 2]}, and spread turns that into {1, 2}.
            if (!values && args.length == 1) args = spread(context, args[0]);
            return method.call(args, blockArg);
        }

        IRubyObject callDirect(IRubyObject[] args, Block blockArg) {
            // No spreading on this path, so Proc#call's argument list reaches the method as given.
            return method.call(args, blockArg);
        }

        /** Ruby 1.8's rule for one yielded value: an Array is spread unless it is a one-element Array. */
        private static IRubyObject[] spread(ThreadContext context, IRubyObject value) {
            IRubyObject array = toArray(context, value);
            // A value that is neither an Array nor converts to one through to_ary is passed as the
            // single argument.
            if (!(array instanceof RubyArray)) return new IRubyObject[] { value };
            RubyArray list = (RubyArray) array;
            // A one-element Array is unwrapped only when its element is itself an Array of two or
            // more. For [[1, 2]] the method gets the one argument [1, 2], while [5] is passed
            // whole as [5].
            if (list.size() == 1) {
                IRubyObject top = toArray(context, list.entry(0));
                if (top instanceof RubyArray && ((RubyArray) top).size() > 1) return list.toJavaArray();
                return new IRubyObject[] { value };
            }
            return list.toJavaArray();
        }

        /**
         * Answers an Array as is and null for a non-RubyObject; otherwise it answers whatever
         * convertToType gives for to_ary. Callers test instanceof RubyArray, so any other result
         * counts as no conversion.
         */
        private static IRubyObject toArray(ThreadContext context, IRubyObject value) {
            if (value instanceof RubyArray) return value;
            if (!(value instanceof RubyObject)) return null;
            return ((RubyObject) value).convertToType(context.getRuntime().getArray(), "to_ary", false);
        }

        public Arity arity() {
            // The lambda reports the wrapped method's arity.
            return method.method.getArity();
        }
    }
}
