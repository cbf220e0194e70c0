/*
 * Keeps the runtime's weak records of live objects, of objects holding an object_id and of pending
 * finalizers, and implements the ObjectSpace module on top of them. The runtime calls register for
 * each new object and registerId when an id is assigned; both first drain their reference queue,
 * so records of collected objects are dropped lazily on the next registration rather than by a
 * background thread. each_object walks the object ring, _id2ref looks in the id map, and
 * define_finalizer and undefine_finalizer edit the finalizer map. collect and runAllFinalizers are
 * the two paths that take entries out of that map and call their procs.
 */
package org.jruby;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The ObjectSpace module, and the runtime's record of its live objects: a weak reference to each
 * object it creates (Fixnums and Symbols left out), the objects that have an object_id, and the
 * finalizers to run once an object is collected or when the program ends.
 */
public class RubyObjectSpace {
    /**
     * The JVM enqueues an Entry here once its object is collected; only register drains it.
     */
    private final ReferenceQueue<IRubyObject> queue = new ReferenceQueue<IRubyObject>();
    /** The live objects: a ring of weak references (oldest first) that a collected object leaves through queue. */
    private final Entry objects = new Entry(null, null);
    /**
     * Receives IdEntry references of collected objects; registerId drains it and drops their ids
     * from ids.
     */
    private final ReferenceQueue<IRubyObject> idQueue = new ReferenceQueue<IRubyObject>();
    /** The objects that have an object_id, by id; an id issued (up to the runtime's last) and gone is recycled. */
    private final Map<Long, IdEntry> ids = new ConcurrentHashMap<Long, IdEntry>();
    /**
     * Keyed by object_id and guarded by synchronizing on the map itself; insertion order is the
     * order of each id's first define_finalizer, which runAllFinalizers keeps.
     */
    private final Map<Long, Finalizers> finalizers = new LinkedHashMap<Long, Finalizers>();
    /**
     * Read only by collect, so GC.disable suppresses the explicit System.gc request but not the
     * JVM's own collections or the finalizer sweep.
     */
    private boolean gcDisabled;

    /** The procs to call with an object's id, and a weak reference telling when it is gone. */
    private static final class Finalizers {
        final WeakReference<IRubyObject> object;
        final List<IRubyObject> procs = new ArrayList<IRubyObject>();

        Finalizers(IRubyObject object) {
            this.object = new WeakReference<IRubyObject>(object);
        }
    }

    /** A weak reference in the ring of live objects (no hashing: objects are only added, dropped and walked). */
    private static final class Entry extends WeakReference<IRubyObject> {
        /**
         * A new Entry links to itself, so the sentinel objects alone stands for an empty ring; its
         * referent and queue are null, so it is never enqueued or unlinked.
         */
        Entry previous = this;
        Entry next = this;

        Entry(IRubyObject object, ReferenceQueue<IRubyObject> queue) {
            super(object, queue);
        }
    }

    /** A weak reference to the object that has id. */
    private static final class IdEntry extends WeakReference<IRubyObject> {
        final long id;

        IdEntry(long id, IRubyObject object, ReferenceQueue<IRubyObject> queue) {
            super(object, queue);
            this.id = id;
        }
    }

    RubyObjectSpace() {
    }

    public static RubyModule createObjectSpaceModule(Ruby runtime) {
        RubyModule objectSpaceModule = runtime.defineModule("ObjectSpace");
        // Each function gets an invoker with its own index, and the trailing pairs match the
        // argument counts the methods below accept (define_finalizer 1 to 2, each_object 0 to 1,
        // _id2ref 1).
        objectSpaceModule.defineModuleFunction("define_finalizer", new RubyObjectSpaceInvoker(objectSpaceModule, Visibility.PUBLIC, 0), 1, 2);
        objectSpaceModule.defineModuleFunction("each_object", new RubyObjectSpaceInvoker(objectSpaceModule, Visibility.PUBLIC, 1), 0, 1);
        objectSpaceModule.defineModuleFunction("garbage_collect", new RubyObjectSpaceInvoker(objectSpaceModule, Visibility.PUBLIC, 2), 0, 0);
        objectSpaceModule.defineModuleFunction("_id2ref", new RubyObjectSpaceInvoker(objectSpaceModule, Visibility.PUBLIC, 3), 1, 1);
        objectSpaceModule.defineModuleFunction("undefine_finalizer", new RubyObjectSpaceInvoker(objectSpaceModule, Visibility.PUBLIC, 4), 1, 1);
        return objectSpaceModule;
    }

    /** Notes a new object (and drops the ones collected since the last). */
    public void register(IRubyObject object) {
        // The Entry is created outside the lock; only the ring edits need it.
        Entry entry = new Entry(object, queue);
        synchronized (objects) {
            Reference<? extends IRubyObject> cleared;
            // Cleared entries are unlinked by pointing their neighbours at each other, which needs
            // no search and costs nothing per live object.
            while ((cleared = queue.poll()) != null) {
                Entry gone = (Entry) cleared;
                gone.previous.next = gone.next;
                gone.next.previous = gone.previous;
            }
            // Links the entry just before the sentinel, at the tail: with only the sentinel S, the
            // entry gets previous S and next S, and S.next and S.previous both become the entry.
            entry.previous = objects.previous;
            entry.next = objects;
            objects.previous.next = entry;
            objects.previous = entry;
        }
    }

    /** Notes the object that has taken id as its object_id (and forgets the ids of collected objects). */
    public void registerId(long id, IRubyObject object) {
        Reference<? extends IRubyObject> cleared;
        while ((cleared = idQueue.poll()) != null) ids.remove(((IdEntry) cleared).id);
        // No lock is needed here because ids is a ConcurrentHashMap; an existing entry under the
        // same id is replaced.
        ids.put(id, new IdEntry(id, object, idQueue));
    }

    /** GC.disable and GC.enable: set the flag, answer the one before. */
    boolean setGCDisabled(boolean disabled) {
        boolean previous = gcDisabled;
        gcDisabled = disabled;
        return previous;
    }

    /** Asks the JVM to collect (unless GC is disabled), then runs the finalizers of collected objects. */
    public void collect(ThreadContext context) {
        // System.runFinalization gives Java finalizers a chance to run so more references may be
        // cleared before the sweep below.
        if (!gcDisabled) {
            System.gc();
            System.runFinalization();
        }
        // Collected entries are gathered and removed under the lock, and their procs run only
        // afterwards, so a finalizer may call define_finalizer or undefine_finalizer without
        // changing the map mid-iteration, and each proc runs at most once.
        List<Map.Entry<Long, Finalizers>> gone = new ArrayList<Map.Entry<Long, Finalizers>>();
        synchronized (finalizers) {
            for (Map.Entry<Long, Finalizers> entry : finalizers.entrySet()) {
                if (entry.getValue().object.get() == null) gone.add(entry);
            }
            for (Map.Entry<Long, Finalizers> entry : gone) finalizers.remove(entry.getKey());
        }
        for (Map.Entry<Long, Finalizers> entry : gone) runFinalizers(context, entry.getKey(), entry.getValue());
    }

    /** At the end of the program: every finalizer still defined runs, in the order defined. */
    public void runAllFinalizers(ThreadContext context) {
        List<Map.Entry<Long, Finalizers>> all;
        synchronized (finalizers) {
            // Snapshotting and clearing under the lock means a collect that runs later finds
            // nothing and no finalizer runs twice.
            all = new ArrayList<Map.Entry<Long, Finalizers>>(finalizers.entrySet());
            finalizers.clear();
        }
        for (Map.Entry<Long, Finalizers> entry : all) runFinalizers(context, entry.getKey(), entry.getValue());
    }

    /** Calls each finalizer with the object's id; an exception one raises is ignored, as in Ruby 1.8. */
    private static void runFinalizers(ThreadContext context, long id, Finalizers entry) {
        // Every proc for the object receives the same Fixnum id, since the object itself is
        // already unreachable.
        IRubyObject objectId = context.getRuntime().newFixnum(id);
        for (IRubyObject proc : entry.procs) {
            try {
                proc.callMethod(context, "call", objectId);
            } catch (org.jruby.exceptions.RaiseException e) {
            }
        }
    }

    // ---- ObjectSpace's Ruby methods

    /**
     * each_object(module = nil): yields every live object that is kind_of? module (every one
     * without an argument) and answers how many it yielded.
     */
    public static IRubyObject each_object(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        RubyModule type = null;
        // A nil argument behaves like no argument, so every object is yielded.
        if (args.length > 0 && !args[0].isNil()) {
            if (!(args[0] instanceof RubyModule)) {
                throw runtime.newTypeError("class or module required");
            }
            type = (RubyModule) args[0];
        }
        List<IRubyObject> live = new ArrayList<IRubyObject>();
        Entry objects = runtime.getObjectSpace().objects;
        // Matches are copied under the lock and yielded after it is released, so other threads'
        // register calls never wait on the block, and objects the block creates never change the
        // walk.
        synchronized (objects) {
            for (Entry entry = objects.next; entry != objects; entry = entry.next) {
                IRubyObject object = entry.get();
                // left out as in Ruby 1.8: nil, true and false (immediates), singleton classes and include proxies
                if (object == null || object.isNil() || object instanceof RubyBoolean || object.getMetaClass() == null
                        || object instanceof MetaClass || object instanceof IncludedModuleWrapper) continue;
                if (type == null || object.isKindOf(type)) live.add(object);
            }
        }
        for (IRubyObject object : live) block.yield(context, object);
        // The count is the number of objects yielded, which may be lower than the ring's length
        // because of the exclusions above.
        return runtime.newFixnum(live.size());
    }

    /**
     * _id2ref: the object whose object_id is id; RangeError `0x... is not id value` when no object
     * ever had it, `0x... is recycled object` when it is gone.
     */
    public static IRubyObject id2ref(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        long id = RubyNumeric.num2long(arg);
        // Ids 0, 2 and 4 are answered directly as false, true and nil, and any odd id as a Fixnum:
        // id 7 gives (7 - 1) / 2 = 3.
        if (id == 0) return runtime.getFalse();
        if (id == 2) return runtime.getTrue();
        if (id == 4) return runtime.getNil();
        if ((id & 1) == 1) return runtime.newFixnum((id - 1) / 2);
        IdEntry entry = runtime.getObjectSpace().ids.get(id);
        IRubyObject object = entry == null ? null : entry.get();
        if (object != null) return object;
        // The runtime's record of issued ids separates an id that was never handed out from one
        // whose object has been collected.
        if (!runtime.isObjectIdIssued(id)) throw runtime.newRangeError("0x" + Long.toHexString(id) + " is not id value");
        throw runtime.newRangeError("0x" + Long.toHexString(id) + " is recycled object");
    }

    public static IRubyObject garbage_collect(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        // Always answers nil, even when GC is disabled and only the finalizer sweep runs.
        runtime.getObjectSpace().collect(runtime.getCurrentContext());
        return runtime.getNil();
    }

    /**
     * define_finalizer(obj, aProc = proc()): aProc is called with obj's id once obj is collected or
     * when the program ends; ArgumentError `wrong type argument X (should be callable)`.
     */
    public static IRubyObject define_finalizer(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        IRubyObject proc;
        // An explicit callable takes precedence over a block; anything that responds to call is
        // accepted, not just a Proc.
        if (args.length > 1) {
            proc = args[1];
            if (!proc.respondsTo("call")) {
                throw runtime.newArgumentError("wrong type argument " + proc.getType().getNameOrAnonymous() + " (should be callable)");
            }
        } else {
            if (!block.isGiven()) throw runtime.newArgumentError("tried to create Proc object without a block");
            proc = runtime.newProc(block);
        }
        IRubyObject object = args[0];
        // Keying by object_id lets undefine_finalizer and the finalizer call find the entry
        // without holding the object.
        long id = object.getObjectId();
        RubyObjectSpace space = runtime.getObjectSpace();
        synchronized (space.finalizers) {
            Finalizers entry = space.finalizers.get(id);
            // A second define_finalizer on the same object appends to the existing list, so a proc
            // added twice is called twice.
            if (entry == null) space.finalizers.put(id, entry = new Finalizers(object));
            entry.procs.add(proc);
        }
        // The answer mirrors Ruby 1.8's [0, proc] pair.
        return runtime.newArray(runtime.newFixnum(0), proc);
    }

    public static IRubyObject undefine_finalizer(IRubyObject recv, IRubyObject arg, Block block) {
        RubyObjectSpace space = recv.getRuntime().getObjectSpace();
        synchronized (space.finalizers) {
            // Drops every proc for the object; an object with no finalizers is left unchanged.
            space.finalizers.remove(arg.getObjectId());
        }
        return arg;
    }
}
