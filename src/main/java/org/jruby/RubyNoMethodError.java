package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** NoMethodError: NameError with the call's arguments. */
public class RubyNoMethodError extends RubyException {
    public RubyNoMethodError(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createNoMethodErrorClass(Ruby runtime) {
        RubyClass noMethodErrorClass = runtime.defineClass("NoMethodError", runtime.getClass("NameError"));
        noMethodErrorClass.setAllocator((r, k) -> new RubyNoMethodError(r, k));
        noMethodErrorClass.defineMethod("args", new RubyNoMethodErrorInvoker(noMethodErrorClass, Visibility.PUBLIC, 0), 0, 0);
        noMethodErrorClass.defineMethod("initialize", new RubyNoMethodErrorInvoker(noMethodErrorClass, Visibility.PRIVATE, 1), 0, 3);
        return noMethodErrorClass;
    }

    // ---- not written yet

    public IRubyObject args() {
        throw RubyObject.notImplemented(getRuntime(), "RubyNoMethodError.args");
    }
}
