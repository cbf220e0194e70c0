/*
 * Builds the Ruby GC module for one runtime and holds the static bodies its singleton methods
 * reach. start and garbage_collect both hand off to RubyObjectSpace.garbage_collect, so they
 * behave the same. disable and enable set a flag on the runtime's ObjectSpace and turn its boolean
 * answer into Ruby true or false.
 */
package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The GC module: the JVM collects; these ask it to, or stop asking. */
public class RubyGC {
    /**
     * Only static members are used, so the constructor is private and never called.
     */
    private RubyGC() {
    }

    public static RubyModule createGCModule(Ruby runtime) {
        RubyModule gcModule = runtime.defineModule("GC");
        gcModule.defineSingletonMethod("disable", new RubyGCInvoker(gcModule, Visibility.PUBLIC, 0), 0, 0);
        gcModule.defineSingletonMethod("enable", new RubyGCInvoker(gcModule, Visibility.PUBLIC, 1), 0, 0);
        gcModule.defineSingletonMethod("garbage_collect", new RubyGCInvoker(gcModule, Visibility.PUBLIC, 2), 0, 0);
        gcModule.defineSingletonMethod("start", new RubyGCInvoker(gcModule, Visibility.PUBLIC, 3), 0, 0);
        // Returned so the caller can keep a reference to the module.
        return gcModule;
    }

    /** GC.start: asks the JVM to collect and runs the finalizers of collected objects. */
    public static IRubyObject start(IRubyObject recv) {
        return RubyObjectSpace.garbage_collect(recv);
    }

    /**
     * Same body as start, so GC.garbage_collect and GC.start cannot differ.
     */
    public static IRubyObject garbage_collect(IRubyObject recv) {
        return RubyObjectSpace.garbage_collect(recv);
    }

    /** GC.disable: answers whether it was disabled already. */
    public static IRubyObject disable(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        // The flag sits on the runtime's ObjectSpace, so every caller on this runtime sees the
        // same setting.
        return runtime.newBoolean(runtime.getObjectSpace().setGCDisabled(true));
    }

    /** GC.enable: answers whether it was disabled. */
    public static IRubyObject enable(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        return runtime.newBoolean(runtime.getObjectSpace().setGCDisabled(false));
    }
}
