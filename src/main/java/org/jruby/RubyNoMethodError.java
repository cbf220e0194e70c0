/*
 * Defines NoMethodError, a NameError subclass that also records the arguments of the failed call.
 * createNoMethodErrorClass installs an allocator and binds args and initialize by index to
 * RubyNoMethodErrorInvoker. initialize stores the name and the call arguments as instance
 * variables, and args() reads the second one back.
 */
package org.jruby;

import org.jruby.runtime.Block;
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

    /** The arguments of the call that failed (nil when none were given to NoMethodError.new). */
    public IRubyObject args() {
        IRubyObject value = getInstanceVariable("args");
        // The variable reads as null when initialize has never stored it, and nil is returned in
        // that case.
        return value == null ? runtime.getNil() : value;
    }

    /** NoMethodError.new(message = nil, name = nil, args = nil). */
    public IRubyObject initialize(IRubyObject[] args, Block block) {
        // Both optional values are taken before super.initialize, which receives only the message.
        // When no arguments are given, the empty array is passed through unchanged.
        IRubyObject callArgs = args.length > 2 ? args[2] : runtime.getNil();
        IRubyObject name = args.length > 1 ? args[1] : runtime.getNil();
        super.initialize(args.length > 0 ? new IRubyObject[] { args[0] } : args, block);
        setInstanceVariable("name", name);
        setInstanceVariable("args", callArgs);
        return this;
    }
}
