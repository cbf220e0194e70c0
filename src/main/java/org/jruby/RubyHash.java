/*
 * Implements Ruby's Hash on a LinkedHashMap and registers its Ruby methods in createHashClass.
 * Missing keys fall back to a default value or a default proc, which op_aref reaches through the
 * Ruby method default. Writers pass through modify for the frozen check and through aset, which
 * refuses new keys while an iteration runs and stores unfrozen String keys as frozen copies.
 * Block-taking methods walk entries through iterate, which visits a snapshot so a block may delete
 * entries, and uses the removals counter to skip keys removed meanwhile. The shared lock guards
 * snapshots and look-ups, and callDefaultProc drops every hold on it while user code runs.
 */
package org.jruby;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A Hash: keys in insertion order, compared with eql? and hash (IRubyObject.equals and hashCode
 * carry them); a default value or a default proc for missing keys.
 */
public class RubyHash extends RubyObject {
    /**
     * Insertion-ordered storage. shallowCopy and rehash replace the whole object, so a Map taken
     * from getMap earlier keeps pointing at the old one.
     */
    private LinkedHashMap<IRubyObject, IRubyObject> map = new LinkedHashMap<IRubyObject, IRubyObject>();
    /**
     * initialize and default= each set the other default back to nil, so after them at most one of
     * the two is non-nil. Both start as nil, never Java null.
     */
    private IRubyObject defaultValue;
    private IRubyObject defaultProc;
    /** How many iterations over this hash are running: adding a key then raises. */
    private int iterating;
    /** Counts removals, so an iteration over a snapshot can skip entries removed meanwhile. */
    private int removals;
    /** Held by a Java method of this hash called without a block (RubyObject.callFound) and by iterate. */
    java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.ReentrantLock();

    public RubyHash(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
        this.defaultValue = runtime.getNil();
        this.defaultProc = runtime.getNil();
    }

    /**
     * The result is always of class Hash, whatever the caller's class, so invert on a subclass
     * instance yields a plain Hash.
     */
    public static RubyHash newHash(Ruby runtime) {
        return new RubyHash(runtime, runtime.getHash());
    }

    /** The entries themselves; changes show in the hash. */
    public Map<IRubyObject, IRubyObject> getMap() { return map; }

    public int size() { return map.size(); }

    /** The stored value or null. */
    public IRubyObject fastARef(IRubyObject key) {
        // Unlike op_aref, this bypasses both defaults.
        return map.get(key);
    }

    public IRubyObject getDefaultValue() { return defaultValue; }
    /**
     * Sets only the value: unlike default=, it neither checks frozen state nor clears defaultProc,
     * and a non-nil proc still wins in default_value_get.
     */
    public void setDefaultValue(IRubyObject value) { this.defaultValue = value; }
    public IRubyObject getDefaultProc() { return defaultProc; }

    protected RubyObject shallowCopy() {
        RubyHash copy = (RubyHash) super.shallowCopy();
        // A fresh map lets the copy and the original change their entries apart; the key and value
        // objects themselves are shared.
        copy.map = new LinkedHashMap<IRubyObject, IRubyObject>(map);
        // The copy is not being iterated even when the original is, so aset and rehash on it must
        // not raise.
        copy.iterating = 0;
        // A separate lock, so two hashes do not block each other in iterate.
        copy.lock = new java.util.concurrent.locks.ReentrantLock();
        return copy;
    }

    /**
     * Several Ruby names are registered with the same invoker number as one another, such as key?,
     * include? and member? with has_key?, and store with []=. The allocator builds a RubyHash for
     * whatever class it is given, so subclasses get one too.
     */
    public static RubyClass createHashClass(Ruby runtime) {
        RubyClass hashClass = runtime.defineClass("Hash", runtime.getObject());
        hashClass.setAllocator((r, k) -> new RubyHash(r, k));
        hashClass.includeModule(runtime.getEnumerable());
        hashClass.defineSingletonMethod("[]", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 0), 0, -1);
        hashClass.defineMethod("default_proc", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 1), 0, 0);
        hashClass.defineMethod("default", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 2), 0, 1);
        hashClass.defineMethod("default=", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 3), 1, 1);
        hashClass.defineMethod("delete", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 4), 1, 1);
        hashClass.defineMethod("delete_if", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 5), 0, 0);
        hashClass.defineMethod("each", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 6), 0, 0);
        hashClass.defineMethod("each_key", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 7), 0, 0);
        hashClass.defineMethod("each_pair", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 8), 0, 0);
        hashClass.defineMethod("each_value", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 9), 0, 0);
        hashClass.defineMethod("empty?", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 10), 0, 0);
        hashClass.defineMethod("fetch", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 11), 1, 2);
        hashClass.defineMethod("has_key?", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 12), 1, 1);
        hashClass.defineMethod("key?", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 12), 1, 1);
        hashClass.defineMethod("include?", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 12), 1, 1);
        hashClass.defineMethod("member?", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 12), 1, 1);
        hashClass.defineMethod("has_value?", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 13), 1, 1);
        hashClass.defineMethod("value?", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 13), 1, 1);
        hashClass.defineMethod("index", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 14), 1, 1);
        hashClass.defineMethod("indices", new RubyArray.Deprecated(hashClass, "Hash", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 15)), 0, -1);
        hashClass.defineMethod("indexes", new RubyArray.Deprecated(hashClass, "Hash", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 15)), 0, -1);
        hashClass.defineMethod("initialize", new RubyHashInvoker(hashClass, Visibility.PRIVATE, 16), 0, 1);
        hashClass.defineMethod("initialize_copy", new RubyHashInvoker(hashClass, Visibility.PRIVATE, 17), 1, 1);
        hashClass.defineMethod("inspect", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 18), 0, 0);
        hashClass.defineMethod("invert", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 19), 0, 0);
        hashClass.defineMethod("keys", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 20), 0, 0);
        hashClass.defineMethod("merge", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 21), 1, 1);
        hashClass.defineMethod("merge!", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 22), 1, 1);
        hashClass.defineMethod("update", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 22), 1, 1);
        hashClass.defineMethod("[]", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 23), 1, 1);
        hashClass.defineMethod("[]=", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 24), 2, 2);
        hashClass.defineMethod("store", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 24), 2, 2);
        hashClass.defineMethod("==", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 25), 1, 1);
        hashClass.defineMethod("clear", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 26), 0, 0);
        hashClass.defineMethod("size", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 27), 0, 0);
        hashClass.defineMethod("length", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 27), 0, 0);
        hashClass.defineMethod("values", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 28), 0, 0);
        hashClass.defineMethod("rehash", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 29), 0, 0);
        hashClass.defineMethod("reject", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 30), 0, 0);
        hashClass.defineMethod("reject!", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 31), 0, 0);
        hashClass.defineMethod("replace", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 32), 1, 1);
        hashClass.defineMethod("select", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 33), 0, 0);
        hashClass.defineMethod("shift", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 34), 0, 0);
        hashClass.defineMethod("sort", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 35), 0, 0);
        hashClass.defineMethod("to_a", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 36), 0, 0);
        hashClass.defineMethod("to_hash", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 37), 0, 0);
        hashClass.defineMethod("to_s", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 38), 0, 0);
        hashClass.defineMethod("values_at", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 39), 0, -1);
        return hashClass;
    }

    // ---- helpers

    private ThreadContext context() {
        return runtime.getCurrentContext();
    }

    private void modify() {
        // Every mutator calls this before touching map or the defaults, so a frozen hash raises
        // before any change.
        testFrozen("hash");
    }

    /** A copy as Object#dup makes it: same class, entries and defaults, not frozen. */
    private RubyHash dupHash() {
        RubyHash copy = (RubyHash) shallowCopy();
        // Cleared so reject and merge can change a copy of a frozen hash.
        copy.setFrozen(false);
        return copy;
    }

    /** The value as a Hash (to_hash): TypeError `can't convert X into Hash` otherwise. */
    static RubyHash toHash(IRubyObject value) {
        if (value instanceof RubyHash) return (RubyHash) value;
        return (RubyHash) ((RubyObject) value).convertToType(value.getRuntime().getHash(), "to_hash", true);
    }

    /** Hash#[]= : a String key not yet present is stored as a frozen copy. */
    public IRubyObject aset(IRubyObject key, IRubyObject value) {
        modify();
        // Updating a present key is allowed even during iteration, and it keeps the original key
        // object and its position, since LinkedHashMap.put on an existing key only swaps the
        // value.
        if (map.containsKey(key)) {
            map.put(key, value);
            return value;
        }
        // Only a new key is refused while iterating is above zero; the frozen check runs first, so
        // a frozen hash reports that instead.
        if (iterating > 0) throw runtime.newRuntimeError("can't add a new key into hash during iteration");
        // Storing a frozen copy keeps the key's hash stable: after s = "a"; h[s] = 1; s << "b",
        // h["a"] still finds 1. Taint carries over, and a key that is already frozen is stored as
        // is.
        if (key instanceof RubyString && !key.isFrozen()) {
            RubyString copy = new RubyString(runtime, key.getType(), ((RubyString) key).getValue());
            copy.setTaint(key.isTaint());
            copy.setFrozen(true);
            key = copy;
        }
        map.put(key, value);
        return value;
    }

    private IRubyObject remove(IRubyObject key) {
        // removals grows only when a key was really present, so iterate switches to re-checking
        // only after an actual removal.
        IRubyObject value = map.remove(key);
        if (value != null) removals++;
        return value;
    }

    /** What iteration sees: a snapshot of the entries, so the block may change the hash. */
    private interface EntryVisitor {
        /** false stops the iteration. */
        boolean visit(IRubyObject key, IRubyObject value);
    }

    /** The snapshot, the count and each look-up are taken under the hash's lock; the visitor runs outside it. */
    private void iterate(EntryVisitor visitor) {
        List<Map.Entry<IRubyObject, IRubyObject>> entries = new ArrayList<Map.Entry<IRubyObject, IRubyObject>>(map.size());
        int removed;
        lock.lock();
        try {
            for (Map.Entry<IRubyObject, IRubyObject> entry : map.entrySet()) {
                // Entries are copied as immutable pairs, so later puts into map cannot change what
                // this pass visits.
                entries.add(new java.util.AbstractMap.SimpleImmutableEntry<IRubyObject, IRubyObject>(entry));
            }
            // removed and iterating++ are set in the same locked section as the snapshot, so no
            // removal slips in between taking the snapshot and recording the counter.
            removed = removals;
            iterating++;
        } finally { lock.unlock(); }
        // The lock is not held while the visitor runs, so a block may call back into this hash.
        try {
            for (Map.Entry<IRubyObject, IRubyObject> entry : entries) {
                IRubyObject key = entry.getKey();
                IRubyObject value = entry.getValue();
                // If nothing was removed and the size still matches, the snapshot value is used.
                // Otherwise the key is looked up again: for {a=>1, b=>2}, a block that deletes b
                // while visiting a raises removals from 0 to 1, so at b the look-up returns null
                // and b is skipped.
                if (removals != removed || map.size() != entries.size()) {
                    lock.lock(); try { value = map.get(key); } finally { lock.unlock(); }
                    if (value == null) continue;
                }
                // A visitor returning false ends the walk early; the finally below still lowers
                // iterating.
                if (!visitor.visit(key, value)) return;
            }
        } finally {
            // Undone even when the block raises, so the hash does not stay closed to new keys.
            lock.lock(); try { iterating--; } finally { lock.unlock(); }
        }
    }

    private RubyArray pair(IRubyObject key, IRubyObject value) {
        return runtime.newArray(key, value);
    }

    /** The default for key: the default proc's answer, or the default value. */
    private IRubyObject defaultFor(IRubyObject key) {
        // Dispatches the Ruby method default, so a subclass override is honoured; for Hash itself
        // this reaches default_value_get with the key.
        return callMethod(context(), "default", key);
    }

    /** Runs the default proc outside the hash's lock, which it may wait for in another thread. */
    private IRubyObject callDefaultProc(IRubyObject key) {
        ThreadContext context = context();
        // The lock is reentrant, so this thread may hold it several times or not at all. Every
        // hold is released so another thread touching this hash from inside the proc cannot be
        // blocked by this one.
        int holds = lock.getHoldCount();
        for (int i = 0; i < holds; i++) lock.unlock();
        // collectionLocks is lowered and later raised by the same count as the holds dropped.
        context.collectionLocks -= holds;
        try {
            return ((RubyProc) defaultProc).call(new IRubyObject[] { this, key });
        } finally {
            context.collectionLocks += holds;
            // Holds are retaken after the counter is restored, leaving the thread as it entered
            // even when the proc raises.
            for (int i = 0; i < holds; i++) lock.lock();
        }
    }

    // ---- Hash's Ruby methods

    /** Hash[key, value, ...], Hash[hash], Hash[[[key, value], ...]]. */
    public static IRubyObject create(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        // Allocated through the receiver, so Subclass[...] yields an instance of that subclass.
        RubyHash hash = (RubyHash) ((RubyClass) recv).allocate();
        if (args.length == 1) {
            IRubyObject arg = args[0];
            if (arg instanceof RubyHash || arg.respondsTo("to_hash")) {
                // putAll bypasses aset: String keys are not copied or frozen, and the source's
                // defaults are not taken over.
                hash.map.putAll(toHash(arg).map);
                return hash;
            }
            // An element that converts to an array of two gives key and value, one of one gives
            // key => nil, anything else is skipped: Hash[[[1, 2], [3], [4, 5, 6], 7]] gives {1=>2,
            // 3=>nil}.
            RubyArray pairs = RubyArray.checkArrayType(arg);
            if (pairs != null) {
                for (IRubyObject entry : new ArrayList<IRubyObject>(pairs.getList())) {
                    RubyArray pair = RubyArray.checkArrayType(entry);
                    if (pair == null) continue;
                    if (pair.size() == 2) {
                        hash.aset(pair.entry(0), pair.entry(1));
                    } else if (pair.size() == 1) {
                        hash.aset(pair.entry(0), runtime.getNil());
                    }
                }
                return hash;
            }
        }
        // A single argument that is neither hash-like nor an array falls through here as odd.
        // Hash[1, 2, 3, 4] gives {1=>2, 3=>4}, and Hash[] an empty hash.
        if (args.length % 2 != 0) throw runtime.newArgumentError("odd number of arguments for Hash");
        for (int i = 0; i < args.length; i += 2) hash.aset(args[i], args[i + 1]);
        return hash;
    }

    /** Hash.new(default = nil), Hash.new { |hash, key| }. */
    public IRubyObject initialize(IRubyObject[] args, Block block) {
        modify();
        if (block.isGiven()) {
            if (args.length > 0) throw runtime.newArgumentError("wrong number of arguments");
            defaultProc = RubyProc.newProc(runtime, block, Block.Type.PROC);
            defaultValue = runtime.getNil();
        } else {
            defaultValue = args.length > 0 ? args[0] : runtime.getNil();
            defaultProc = runtime.getNil();
        }
        return this;
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        // replace copies the entries and both defaults, and runs the frozen check.
        return replace(arg);
    }

    public IRubyObject default_value_get(IRubyObject[] args) {
        if (!defaultProc.isNil()) {
            // With a proc, default without a key answers nil and with a key runs the proc:
            // Hash.new { |h, k| k * 2 }.default(3) gives 6 and stores nothing.
            if (args.length == 0) return runtime.getNil();
            return callDefaultProc(args[0]);
        }
        return defaultValue;
    }

    public IRubyObject default_value_set(IRubyObject arg) {
        modify();
        defaultValue = arg;
        defaultProc = runtime.getNil();
        return arg;
    }

    public IRubyObject default_proc() {
        return defaultProc;
    }

    public IRubyObject op_aref(IRubyObject arg) {
        // A null from the map means the key is absent; the default is then computed but not
        // stored.
        IRubyObject value = map.get(arg);
        return value != null ? value : defaultFor(arg);
    }

    public IRubyObject op_aset(IRubyObject arg, IRubyObject arg1) {
        return aset(arg, arg1);
    }

    public IRubyObject fetch(IRubyObject[] args, Block block) {
        if (block.isGiven() && args.length == 2) runtime.warn("block supersedes default value argument");
        // Neither default is consulted here: with no block and no second argument, a missing key
        // raises IndexError.
        IRubyObject value = map.get(args[0]);
        if (value != null) return value;
        if (block.isGiven()) return block.yield(context(), args[0]);
        if (args.length == 1) throw runtime.newIndexError("key not found");
        return args[1];
    }

    public IRubyObject has_key_p(IRubyObject arg) {
        return runtime.newBoolean(map.containsKey(arg));
    }

    public IRubyObject has_value_p(IRubyObject arg) {
        return runtime.newBoolean(containsValue(arg));
    }

    private boolean containsValue(IRubyObject value) {
        // One-element arrays let the lambda write its result back, since captured locals must be
        // effectively final.
        final boolean[] found = { false };
        final ThreadContext context = context();
        iterate((k, v) -> {
            if (RubyArray.equalInternal(context, v, value)) found[0] = true;
            // Returning false after the first match stops iterate, so later values are not
            // compared.
            return !found[0];
        });
        return found[0];
    }

    /** The first key whose value == arg, or nil. */
    public IRubyObject index(IRubyObject arg) {
        // The walk follows insertion order, so for {a=>1, b=>1}, index(1) gives a.
        final IRubyObject[] found = { runtime.getNil() };
        final ThreadContext context = context();
        iterate((k, v) -> {
            if (!RubyArray.equalInternal(context, v, arg)) return true;
            found[0] = k;
            return false;
        });
        return found[0];
    }

    /** The body of indexes/indices (the warning is printed by the binding). */
    public IRubyObject indices(IRubyObject[] args) {
        return values_at(args);
    }

    public IRubyObject values_at(IRubyObject[] args) {
        RubyArray result = runtime.newArray();
        // Each look-up goes through op_aref, so defaults apply: for {1=>:x} with a nil default,
        // values_at(1, 2) gives [:x, nil].
        for (IRubyObject arg : args) result.append(op_aref(arg));
        return result;
    }

    public IRubyObject keys() {
        // Copied into a new array in insertion order, so changing it leaves the hash alone;
        // rb_values does the same with the values.
        return runtime.newArray(new ArrayList<IRubyObject>(map.keySet()));
    }

    public IRubyObject rb_values() {
        return runtime.newArray(new ArrayList<IRubyObject>(map.values()));
    }

    public IRubyObject rb_size() {
        return runtime.newFixnum(map.size());
    }

    public IRubyObject empty_p() {
        return runtime.newBoolean(map.isEmpty());
    }

    public IRubyObject rb_clear() {
        modify();
        // Bumped only when something is cleared; a running iteration then switches to look-ups and
        // skips every entry it has not reached.
        if (!map.isEmpty()) removals++;
        map.clear();
        return this;
    }

    public RubyHash each(Block block) {
        final ThreadContext context = context();
        iterate((k, v) -> {
            // Yields one [key, value] array per entry; each_pair shares this body.
            block.yield(context, pair(k, v));
            return true;
        });
        return this;
    }

    public RubyHash each_pair(Block block) {
        return each(block);
    }

    public RubyHash each_key(Block block) {
        final ThreadContext context = context();
        iterate((k, v) -> {
            block.yield(context, k);
            return true;
        });
        return this;
    }

    public RubyHash each_value(Block block) {
        final ThreadContext context = context();
        iterate((k, v) -> {
            block.yield(context, v);
            return true;
        });
        return this;
    }

    public IRubyObject delete(IRubyObject arg, Block block) {
        modify();
        // remove's result decides presence; the block runs only for a missing key, and its value
        // is returned instead of nil.
        IRubyObject value = remove(arg);
        if (value != null) return value;
        if (block.isGiven()) return block.yield(context(), arg);
        return runtime.getNil();
    }

    public RubyHash delete_if(Block block) {
        // Answers the hash even when reject! gives nil.
        reject_bang(block);
        return this;
    }

    public IRubyObject reject_bang(Block block) {
        modify();
        final ThreadContext context = context();
        // The size before the walk decides the answer: nil when the block removed nothing, the
        // hash otherwise.
        final int size = map.size();
        iterate((k, v) -> {
            // Removing during the walk is allowed because iterate visits a snapshot.
            if (block.yield(context, new IRubyObject[] { k, v }).isTrue()) remove(k);
            return true;
        });
        return map.size() == size ? runtime.getNil() : this;
    }

    public RubyHash reject(Block block) {
        // Works on a non-frozen copy with the same class and defaults, leaving the receiver
        // unchanged.
        RubyHash copy = dupHash();
        copy.delete_if(block);
        return copy;
    }

    /** An array of the [key, value] pairs for which the block is true (Ruby 1.8). */
    public IRubyObject select(Block block) {
        final ThreadContext context = context();
        final RubyArray result = runtime.newArray();
        iterate((k, v) -> {
            if (block.yield(context, new IRubyObject[] { k, v }).isTrue()) result.append(pair(k, v));
            return true;
        });
        return result;
    }

    public IRubyObject invert() {
        RubyHash result = newHash(runtime);
        // Later entries with the same value overwrite earlier ones: {a=>1, b=>1}.invert gives
        // {1=>:b}.
        for (Map.Entry<IRubyObject, IRubyObject> entry : new ArrayList<Map.Entry<IRubyObject, IRubyObject>>(map.entrySet())) {
            result.aset(entry.getValue(), entry.getKey());
        }
        return result;
    }

    public RubyHash merge(IRubyObject arg, Block block) {
        // The copy keeps the receiver's class and defaults; only the copy changes.
        return dupHash().merge_bang(arg, block);
    }

    /** update/merge!: the other hash's entries; with a block, a key in both takes block(key, old, new). */
    public RubyHash merge_bang(IRubyObject arg, Block block) {
        // Conversion runs before the frozen check, so a bad argument raises TypeError even on a
        // frozen hash.
        RubyHash other = toHash(arg);
        modify();
        final ThreadContext context = context();
        // Walks a snapshot of the other hash, so h.merge!(h) works: it only rewrites existing
        // keys, which aset allows during iteration.
        other.iterate((k, v) -> {
            // The old value comes straight from map, ignoring defaults; a key only in the other
            // hash takes its value, e.g. {a=>1}.merge!({a=>2, b=>3}) { |k, o, n| o + n } gives
            // {a=>3, b=>3}.
            IRubyObject old = block.isGiven() ? map.get(k) : null;
            aset(k, old == null ? v : block.yield(context, new IRubyObject[] { k, old, v }));
            return true;
        });
        return this;
    }

    public IRubyObject replace(IRubyObject arg) {
        RubyHash other = toHash(arg);
        modify();
        // Replacing with itself changes nothing, not even the defaults.
        if (other == this) return this;
        // Entries are snapshotted before clearing, then re-added through aset, so unfrozen String
        // keys become frozen copies.
        List<Map.Entry<IRubyObject, IRubyObject>> entries = new ArrayList<Map.Entry<IRubyObject, IRubyObject>>(other.map.entrySet());
        rb_clear();
        for (Map.Entry<IRubyObject, IRubyObject> entry : entries) aset(entry.getKey(), entry.getValue());
        defaultValue = other.defaultValue;
        defaultProc = other.defaultProc;
        return this;
    }

    public IRubyObject rehash() {
        // Checked before the frozen test, so inside an iteration this error wins even on a frozen
        // hash.
        if (iterating > 0) throw runtime.newRuntimeError("rehash during iteration");
        modify();
        // Re-inserting recomputes each key's hash, so a key mutated after insertion can be found
        // again; keys that now collide merge, keeping the first position and the later value.
        LinkedHashMap<IRubyObject, IRubyObject> rebuilt = new LinkedHashMap<IRubyObject, IRubyObject>();
        for (Map.Entry<IRubyObject, IRubyObject> entry : map.entrySet()) rebuilt.put(entry.getKey(), entry.getValue());
        map = rebuilt;
        return this;
    }

    public IRubyObject shift() {
        modify();
        // An empty hash answers its default, calling the default proc with nil as key.
        if (map.isEmpty()) return defaultProc.isNil() ? defaultValue : callDefaultProc(runtime.getNil());
        Map.Entry<IRubyObject, IRubyObject> first = map.entrySet().iterator().next();
        RubyArray result = pair(first.getKey(), first.getValue());
        remove(first.getKey());
        return result;
    }

    public RubyArray sort(Block block) {
        // to_a builds a fresh array, so sorting it in place leaves the hash alone.
        RubyArray pairs = (RubyArray) to_a();
        pairs.sort_bang(block);
        return pairs;
    }

    public IRubyObject to_a() {
        RubyArray result = runtime.newArray();
        for (Map.Entry<IRubyObject, IRubyObject> entry : map.entrySet()) result.append(pair(entry.getKey(), entry.getValue()));
        result.setTaint(isTaint());
        return result;
    }

    public IRubyObject to_hash() {
        return this;
    }

    /** Ruby 1.8: to_a.to_s, the pairs joined with no separator; `{...}` when recursive. */
    public IRubyObject to_s() {
        if (map.isEmpty()) return runtime.newString("");
        // beginInspect fails when this hash is already being printed further up, which is how a
        // hash containing itself gives {...}; endInspect in finally clears the mark even on error.
        if (!runtime.beginInspect(this)) return runtime.newString("{...}");
        try {
            return to_a().callMethod(context(), "to_s");
        } finally {
            runtime.endInspect(this);
        }
    }

    public IRubyObject inspect() {
        if (map.isEmpty()) return runtime.newString("{}");
        if (!runtime.beginInspect(this)) return runtime.newString("{...}");
        try {
            final ThreadContext context = context();
            final StringBuilder text = new StringBuilder("{");
            iterate((k, v) -> {
                // A separator is added once the buffer holds more than the opening brace, giving
                // {1=>2, 3=>4}.
                if (text.length() > 1) text.append(", ");
                text.append(RubyObject.inspect(context, k).getValue()).append("=>").append(RubyObject.inspect(context, v).getValue());
                return true;
            });
            RubyString result = runtime.newString(text.append('}').toString());
            result.setTaint(isTaint());
            return result;
        } finally {
            runtime.endInspect(this);
        }
    }

    /** Same size, and each key's value == the other's (defaults are not compared). */
    public IRubyObject op_equal(IRubyObject other) {
        if (this == other) return runtime.getTrue();
        final ThreadContext context = context();
        if (!(other instanceof RubyHash)) {
            // A non-hash that answers to_hash is compared through RubyArray.equalInternal with the
            // other object first.
            if (!other.respondsTo("to_hash")) return runtime.getFalse();
            return runtime.newBoolean(RubyArray.equalInternal(context, other, this));
        }
        final RubyHash otherHash = (RubyHash) other;
        if (map.size() != otherHash.map.size()) return runtime.getFalse();
        final boolean[] equal = { true };
        iterate((k, v) -> {
            IRubyObject value = otherHash.map.get(k);
            // A key missing from the other hash, or a differing value, stops the walk with false;
            // look-ups in otherHash ignore its defaults.
            if (value == null || !RubyArray.equalInternal(context, v, value)) equal[0] = false;
            return equal[0];
        });
        return runtime.newBoolean(equal[0]);
    }
}
