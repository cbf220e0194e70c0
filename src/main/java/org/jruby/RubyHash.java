package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jruby.runtime.builtin.IRubyObject;

/**
 * A Hash: keys in insertion order, compared with eql? and hash (IRubyObject.equals and hashCode
 * carry them); a default value or a default proc for missing keys.
 */
public class RubyHash extends RubyObject {
    private LinkedHashMap<IRubyObject, IRubyObject> map = new LinkedHashMap<IRubyObject, IRubyObject>();
    private IRubyObject defaultValue;
    private IRubyObject defaultProc;

    public RubyHash(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
        this.defaultValue = runtime.getNil();
        this.defaultProc = runtime.getNil();
    }

    public static RubyHash newHash(Ruby runtime) {
        return new RubyHash(runtime, runtime.getHash());
    }

    /** The entries themselves; changes show in the hash. */
    public Map<IRubyObject, IRubyObject> getMap() { return map; }

    public int size() { return map.size(); }

    /** Stores without the frozen check or key copying (for literals and the runtime). */
    public void fastASet(IRubyObject key, IRubyObject value) {
        map.put(key, value);
    }

    /** The stored value or null. */
    public IRubyObject fastARef(IRubyObject key) {
        return map.get(key);
    }

    public IRubyObject getDefaultValue() { return defaultValue; }
    public void setDefaultValue(IRubyObject value) { this.defaultValue = value; }
    public IRubyObject getDefaultProc() { return defaultProc; }
    public void setDefaultProc(IRubyObject proc) { this.defaultProc = proc; }

    protected RubyObject shallowCopy() {
        RubyHash copy = (RubyHash) super.shallowCopy();
        copy.map = new LinkedHashMap<IRubyObject, IRubyObject>(map);
        return copy;
    }

    public static RubyClass createHashClass(Ruby runtime) {
        RubyClass hashClass = runtime.defineClass("Hash", runtime.getObject());
        hashClass.setAllocator((r, k) -> new RubyHash(r, k));
        hashClass.includeModule(runtime.getEnumerable());
        hashClass.defineSingletonMethod("create", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 0), 0, -1);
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
        hashClass.defineMethod("indices", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 15), 0, -1);
        hashClass.defineMethod("indexes", new RubyHashInvoker(hashClass, Visibility.PUBLIC, 15), 0, -1);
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

    // ---- not written yet

    public IRubyObject default_value_get(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.default_value_get");
    }

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.initialize");
    }

    public IRubyObject keys() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.keys");
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.initialize_copy");
    }

    public IRubyObject op_aref(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.op_aref");
    }

    public RubyHash each_pair(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.each_pair");
    }

    public IRubyObject empty_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.empty_p");
    }

    public RubyHash each_key(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.each_key");
    }

    public RubyHash merge(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.merge");
    }

    public IRubyObject default_value_set(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.default_value_set");
    }

    public IRubyObject rb_clear() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.rb_clear");
    }

    public static IRubyObject create(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyHash.create");
    }

    public RubyHash merge_bang(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.merge_bang");
    }

    public IRubyObject index(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.index");
    }

    public RubyHash delete_if(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.delete_if");
    }

    public IRubyObject default_proc() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.default_proc");
    }

    public IRubyObject indices(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.indices");
    }

    public IRubyObject op_aset(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.op_aset");
    }

    public IRubyObject delete(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.delete");
    }

    public RubyHash each_value(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.each_value");
    }

    public RubyHash each(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.each");
    }

    public IRubyObject fetch(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.fetch");
    }

    public IRubyObject has_key_p(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.has_key_p");
    }

    public IRubyObject has_value_p(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.has_value_p");
    }

    public IRubyObject invert() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.invert");
    }

    public IRubyObject rb_size() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.rb_size");
    }

    public IRubyObject rb_values() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.rb_values");
    }

    public IRubyObject rehash() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.rehash");
    }

    public RubyHash reject(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.reject");
    }

    public IRubyObject reject_bang(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.reject_bang");
    }

    public IRubyObject replace(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.replace");
    }

    public IRubyObject select(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.select");
    }

    public IRubyObject shift() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.shift");
    }

    public RubyArray sort(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.sort");
    }

    public IRubyObject to_a() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.to_a");
    }

    public IRubyObject to_hash() {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.to_hash");
    }

    public IRubyObject values_at(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyHash.values_at");
    }

}
