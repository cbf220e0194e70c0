package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The GC module. */
public class RubyGC {
    private RubyGC() {
    }

    public static RubyModule createGCModule(Ruby runtime) {
        RubyModule gcModule = runtime.defineModule("GC");
        gcModule.defineSingletonMethod("disable", new RubyGCInvoker(gcModule, Visibility.PUBLIC, 0), 0, 0);
        gcModule.defineSingletonMethod("enable", new RubyGCInvoker(gcModule, Visibility.PUBLIC, 1), 0, 0);
        gcModule.defineSingletonMethod("garbage_collect", new RubyGCInvoker(gcModule, Visibility.PUBLIC, 2), 0, 0);
        gcModule.defineSingletonMethod("start", new RubyGCInvoker(gcModule, Visibility.PUBLIC, 3), 0, 0);
        return gcModule;
    }

    // ---- not written yet

    public static IRubyObject start(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyGC.start");
    }

    public static IRubyObject disable(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyGC.disable");
    }

    public static IRubyObject enable(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyGC.enable");
    }

    public static IRubyObject garbage_collect(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyGC.garbage_collect");
    }
}
