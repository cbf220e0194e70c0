package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** LocalJumpError: a break, return or redo with nowhere to go, or a yield without a block. */
public class RubyLocalJumpError extends RubyException {
    public RubyLocalJumpError(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createLocalJumpErrorClass(Ruby runtime) {
        RubyClass localJumpErrorClass = runtime.getClass("LocalJumpError");
        localJumpErrorClass.setAllocator((r, k) -> new RubyLocalJumpError(r, k));
        localJumpErrorClass.defineMethod("exit_value", new RubyLocalJumpErrorInvoker(localJumpErrorClass, Visibility.PUBLIC, 0), 0, 0);
        localJumpErrorClass.defineMethod("reason", new RubyLocalJumpErrorInvoker(localJumpErrorClass, Visibility.PUBLIC, 1), 0, 0);
        return localJumpErrorClass;
    }

    // ---- not written yet

    public IRubyObject exit_value() {
        throw RubyObject.notImplemented(getRuntime(), "RubyLocalJumpError.exit_value");
    }

    public IRubyObject reason() {
        throw RubyObject.notImplemented(getRuntime(), "RubyLocalJumpError.reason");
    }
}
