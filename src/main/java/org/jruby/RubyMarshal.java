package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The Marshal module: Ruby 1.8's binary object format. */
public class RubyMarshal {
    private RubyMarshal() {
    }

    public static RubyModule createMarshalModule(Ruby runtime) {
        RubyModule marshalModule = runtime.defineModule("Marshal");
        marshalModule.defineModuleFunction("dump", new RubyMarshalInvoker(marshalModule, Visibility.PUBLIC, 0), 1, 3);
        marshalModule.defineModuleFunction("load", new RubyMarshalInvoker(marshalModule, Visibility.PUBLIC, 1), 1, 2);
        marshalModule.defineModuleFunction("restore", new RubyMarshalInvoker(marshalModule, Visibility.PUBLIC, 1), 1, 2);
        return marshalModule;
    }

    // ---- not written yet

    public static IRubyObject load(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyMarshal.load");
    }

    public static IRubyObject dump(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyMarshal.dump");
    }
}
