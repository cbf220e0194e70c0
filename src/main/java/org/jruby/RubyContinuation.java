package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Continuation made by callcc. */
public class RubyContinuation extends RubyObject {
    public RubyContinuation(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createContinuation(Ruby runtime) {
        RubyClass continuationClass = runtime.defineClass("Continuation", runtime.getObject());
        continuationClass.setAllocator(null);
        continuationClass.defineMethod("call", new RubyContinuationInvoker(continuationClass, Visibility.PUBLIC, 0), 0, -1);
        continuationClass.defineMethod("[]", new RubyContinuationInvoker(continuationClass, Visibility.PUBLIC, 0), 0, -1);
        return continuationClass;
    }

    // ---- not written yet

    public static IRubyObject call(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyContinuation.call");
    }
}
