/*
 * Defines Ruby's ThreadGroup class: its methods are bound to RubyThreadGroupInvoker objects, and a
 * Default group is created and also stored in the thread service. Membership lives on each thread,
 * not in the group. list scans live threads for ones whose group is this object, and add repoints
 * a thread after checking both groups. enclose sets a flag that add checks on both sides, and
 * nothing here ever clears it.
 */
package org.jruby;

import java.util.ArrayList;
import java.util.List;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A ThreadGroup: every thread is in one (ThreadGroup::Default first); an enclosed group keeps its threads. */
public class RubyThreadGroup extends RubyObject {
    /**
     * Volatile, so a flag set by enclose on one thread is visible to add running on another.
     */
    private volatile boolean enclosed;

    public RubyThreadGroup(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createThreadGroupClass(Ruby runtime) {
        RubyClass threadGroupClass = runtime.defineClass("ThreadGroup", runtime.getObject());
        threadGroupClass.setAllocator((r, k) -> new RubyThreadGroup(r, k));
        // Each invoker gets a distinct index, 0 to 4, one per method defined here.
        threadGroupClass.defineMethod("add", new RubyThreadGroupInvoker(threadGroupClass, Visibility.PUBLIC, 0), 1, 1);
        threadGroupClass.defineMethod("enclose", new RubyThreadGroupInvoker(threadGroupClass, Visibility.PUBLIC, 1), 0, 0);
        threadGroupClass.defineMethod("enclosed?", new RubyThreadGroupInvoker(threadGroupClass, Visibility.PUBLIC, 2), 0, 0);
        threadGroupClass.defineMethod("list", new RubyThreadGroupInvoker(threadGroupClass, Visibility.PUBLIC, 3), 0, 0);
        threadGroupClass.defineSingletonMethod("new", new RubyThreadGroupInvoker(threadGroupClass, Visibility.PUBLIC, 4), 0, 0);
        // Default is built with the constructor rather than the allocator, then published both as
        // ThreadGroup::Default and as the thread service's defaultGroup.
        RubyThreadGroup defaultGroup = new RubyThreadGroup(runtime, threadGroupClass);
        threadGroupClass.setConstant("Default", defaultGroup);
        RubyThread.service(runtime).defaultGroup = defaultGroup;
        return threadGroupClass;
    }

    public IRubyObject enclose(Block block) {
        enclosed = true;
        return this;
    }

    public IRubyObject enclosed_p(Block block) {
        return runtime.newBoolean(enclosed);
    }

    /** The live threads in this group. */
    public IRubyObject list(Block block) {
        List<IRubyObject> members = new ArrayList<IRubyObject>();
        // Membership is an identity test against this object; threads missing from liveThreads are
        // never listed.
        for (RubyThread thread : RubyThread.liveThreads(runtime)) if (thread.getGroup() == this) members.add(thread);
        return runtime.newArray(members);
    }

    public static IRubyObject newInstance(IRubyObject recv, Block block) {
        return ((RubyClass) recv).newInstance(IRubyObject.NULL_ARRAY, block);
    }

    /** add: moves the thread here from its group; ThreadError when either group is enclosed or frozen. */
    public IRubyObject add(IRubyObject arg, Block block) {
        if (!(arg instanceof RubyThread)) {
            throw runtime.newTypeError("wrong argument type " + arg.getMetaClass().getRealClass().getNameOrAnonymous() + " (expected Thread)");
        }
        RubyThread thread = (RubyThread) arg;
        // Destination checks run first, so a frozen or enclosed target raises even for a dead
        // thread.
        if (isFrozen()) throw runtime.newThreadError("can't move to the frozen thread group");
        if (enclosed) throw runtime.newThreadError("can't move to the enclosed thread group");
        // A dead thread gives null, so add returns nil and leaves its group unchanged.
        RubyThreadGroup old = thread.isAlive() ? thread.getGroup() : null;
        if (old == null) return runtime.getNil();
        if (old.isFrozen()) throw runtime.newThreadError("can't move from the frozen thread group");
        if (old.enclosed) throw runtime.newThreadError("can't move from the enclosed thread group");
        thread.setGroup(this);
        return this;
    }
}
