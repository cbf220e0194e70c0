package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A ThreadGroup. */
public class RubyThreadGroup extends RubyObject {
    public RubyThreadGroup(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createThreadGroupClass(Ruby runtime) {
        RubyClass threadGroupClass = runtime.defineClass("ThreadGroup", runtime.getObject());
        threadGroupClass.setAllocator((r, k) -> new RubyThreadGroup(r, k));
        threadGroupClass.defineMethod("add", new RubyThreadGroupInvoker(threadGroupClass, Visibility.PUBLIC, 0), 1, 1);
        threadGroupClass.defineMethod("enclose", new RubyThreadGroupInvoker(threadGroupClass, Visibility.PUBLIC, 1), 0, 0);
        threadGroupClass.defineMethod("enclosed?", new RubyThreadGroupInvoker(threadGroupClass, Visibility.PUBLIC, 2), 0, 0);
        threadGroupClass.defineMethod("list", new RubyThreadGroupInvoker(threadGroupClass, Visibility.PUBLIC, 3), 0, 0);
        threadGroupClass.defineSingletonMethod("new", new RubyThreadGroupInvoker(threadGroupClass, Visibility.PUBLIC, 4), 0, 0);
        return threadGroupClass;
    }

    // ---- not written yet

    public IRubyObject enclose(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThreadGroup.enclose");
    }

    public IRubyObject enclosed_p(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThreadGroup.enclosed_p");
    }

    public IRubyObject list(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThreadGroup.list");
    }

    public static IRubyObject newInstance(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThreadGroup.newInstance");
    }

    public IRubyObject add(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThreadGroup.add");
    }
}
