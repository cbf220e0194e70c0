package org.jruby;

import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Method: a method bound to its receiver (Object#method). */
public class RubyMethod extends RubyObject {
    protected RubyModule implementationModule;
    protected String methodName;
    protected RubyModule originModule;
    protected DynamicMethod method;
    protected IRubyObject receiver;

    public RubyMethod(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /**
     * A Method for receiver.methodName: method was found in implementationModule by a lookup that
     * started at originModule (the receiver's class).
     */
    public static RubyMethod newMethod(RubyModule implementationModule, String methodName, RubyModule originModule,
                                       DynamicMethod method, IRubyObject receiver) {
        Ruby runtime = implementationModule.getRuntime();
        RubyMethod newMethod = new RubyMethod(runtime, runtime.getClass("Method"));
        newMethod.implementationModule = implementationModule;
        newMethod.methodName = methodName;
        newMethod.originModule = originModule;
        newMethod.method = method;
        newMethod.receiver = receiver;
        return newMethod;
    }

    public static RubyClass createMethodClass(Ruby runtime) {
        RubyClass methodClass = runtime.defineClass("Method", runtime.getObject());
        methodClass.setAllocator(null);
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

    // ---- not written yet

    public IRubyObject call(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyMethod.call");
    }

    public IRubyObject rbClone() {
        throw RubyObject.notImplemented(getRuntime(), "RubyMethod.rbClone");
    }

    public IRubyObject to_proc(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyMethod.to_proc");
    }

    public IRubyObject arity() {
        throw RubyObject.notImplemented(getRuntime(), "RubyMethod.arity");
    }

    public IRubyObject unbind(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyMethod.unbind");
    }
}
