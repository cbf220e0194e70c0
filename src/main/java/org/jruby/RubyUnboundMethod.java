package org.jruby;

import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** An UnboundMethod: a method taken from a module (Module#instance_method). */
public class RubyUnboundMethod extends RubyMethod {
    public RubyUnboundMethod(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /** An UnboundMethod for methodName: method was found in implementationModule, looked up from originModule. */
    public static RubyUnboundMethod newUnboundMethod(RubyModule implementationModule, String methodName,
                                                     RubyModule originModule, DynamicMethod method) {
        Ruby runtime = implementationModule.getRuntime();
        RubyUnboundMethod newMethod = new RubyUnboundMethod(runtime, runtime.getClass("UnboundMethod"));
        newMethod.implementationModule = implementationModule;
        newMethod.methodName = methodName;
        newMethod.originModule = originModule;
        newMethod.method = method;
        return newMethod;
    }

    public static RubyClass createUnboundMethodClass(Ruby runtime) {
        RubyClass unboundMethodClass = runtime.defineClass("UnboundMethod", runtime.getObject());
        unboundMethodClass.setAllocator(null);
        unboundMethodClass.defineMethod("bind", new RubyUnboundMethodInvoker(unboundMethodClass, Visibility.PUBLIC, 0), 1, 1);
        unboundMethodClass.defineMethod("call", new RubyUnboundMethodInvoker(unboundMethodClass, Visibility.PUBLIC, 1), 0, -1);
        unboundMethodClass.defineMethod("clone", new RubyUnboundMethodInvoker(unboundMethodClass, Visibility.PUBLIC, 2), 0, 0);
        unboundMethodClass.defineMethod("to_proc", new RubyUnboundMethodInvoker(unboundMethodClass, Visibility.PUBLIC, 3), 0, 0);
        unboundMethodClass.defineMethod("unbind", new RubyUnboundMethodInvoker(unboundMethodClass, Visibility.PUBLIC, 4), 0, 0);
        return unboundMethodClass;
    }

    // ---- not written yet

    public IRubyObject to_proc(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyUnboundMethod.to_proc");
    }

    public IRubyObject bind(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyUnboundMethod.bind");
    }

    public IRubyObject call(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyUnboundMethod.call");
    }

    public IRubyObject rbClone() {
        throw RubyObject.notImplemented(getRuntime(), "RubyUnboundMethod.rbClone");
    }

    public IRubyObject unbind(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyUnboundMethod.unbind");
    }
}
