/*
 * Gives the runtime's existing LocalJumpError class a Java allocator and two readers. Each reader
 * looks up one instance variable and answers a default when it was never set, so an error built
 * without them still answers nil and a Symbol.
 */
package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** LocalJumpError: a break, return or redo with nowhere to go, or a yield without a block. */
public class RubyLocalJumpError extends RubyException {
    public RubyLocalJumpError(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createLocalJumpErrorClass(Ruby runtime) {
        // The class is looked up, not defined here, so this only adds the allocator and the two
        // readers to it.
        RubyClass localJumpErrorClass = runtime.getClass("LocalJumpError");
        localJumpErrorClass.setAllocator((r, k) -> new RubyLocalJumpError(r, k));
        localJumpErrorClass.defineMethod("exit_value", new RubyLocalJumpErrorInvoker(localJumpErrorClass, Visibility.PUBLIC, 0), 0, 0);
        localJumpErrorClass.defineMethod("reason", new RubyLocalJumpErrorInvoker(localJumpErrorClass, Visibility.PUBLIC, 1), 0, 0);
        return localJumpErrorClass;
    }

    // runtime.newLocalJumpError keeps the reason (a Symbol) and the value as the hidden
    // instance variables "reason" and "exit_value"

    /** The value the break, return or next carried (nil for others). */
    public IRubyObject exit_value() {
        IRubyObject value = getInstanceVariable("exit_value");
        // An error raised without an exit value answers nil instead of a Java null.
        return value == null ? runtime.getNil() : value;
    }

    /** :break, :return, :redo, :retry, :next or :noreason. */
    public IRubyObject reason() {
        IRubyObject value = getInstanceVariable("reason");
        return value == null ? runtime.newSymbol("noreason") : value;
    }
}
