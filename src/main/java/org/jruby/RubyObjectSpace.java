package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The ObjectSpace module. */
public class RubyObjectSpace {
    private RubyObjectSpace() {
    }

    public static RubyModule createObjectSpaceModule(Ruby runtime) {
        RubyModule objectSpaceModule = runtime.defineModule("ObjectSpace");
        objectSpaceModule.defineModuleFunction("define_finalizer", new RubyObjectSpaceInvoker(objectSpaceModule, Visibility.PUBLIC, 0), 1, 2);
        objectSpaceModule.defineModuleFunction("each_object", new RubyObjectSpaceInvoker(objectSpaceModule, Visibility.PUBLIC, 1), 0, 1);
        objectSpaceModule.defineModuleFunction("garbage_collect", new RubyObjectSpaceInvoker(objectSpaceModule, Visibility.PUBLIC, 2), 0, 0);
        objectSpaceModule.defineModuleFunction("_id2ref", new RubyObjectSpaceInvoker(objectSpaceModule, Visibility.PUBLIC, 3), 1, 1);
        objectSpaceModule.defineModuleFunction("undefine_finalizer", new RubyObjectSpaceInvoker(objectSpaceModule, Visibility.PUBLIC, 4), 1, 1);
        return objectSpaceModule;
    }

    // ---- not written yet

    public static IRubyObject id2ref(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyObjectSpace.id2ref");
    }

    public static IRubyObject garbage_collect(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyObjectSpace.garbage_collect");
    }

    public static IRubyObject define_finalizer(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyObjectSpace.define_finalizer");
    }

    public static IRubyObject undefine_finalizer(IRubyObject recv, IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyObjectSpace.undefine_finalizer");
    }

    public static IRubyObject each_object(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyObjectSpace.each_object");
    }
}
