package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jruby.runtime.builtin.IRubyObject;

/** An Array: a list of values. */
public class RubyArray extends RubyObject {
    private ArrayList<IRubyObject> list;

    public RubyArray(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
        this.list = new ArrayList<IRubyObject>();
    }

    public static RubyArray newArray(Ruby runtime, IRubyObject... values) {
        RubyArray array = new RubyArray(runtime, runtime.getArray());
        array.list.addAll(Arrays.asList(values));
        return array;
    }

    /** The values themselves; changes show in the array. */
    public List<IRubyObject> getList() { return list; }

    public int size() { return list.size(); }

    /** The value at index (negative counts from the end), or nil. */
    public IRubyObject entry(long index) {
        if (index < 0) index += list.size();
        if (index < 0 || index >= list.size()) return runtime.getNil();
        return list.get((int) index);
    }

    public IRubyObject[] toJavaArray() { return list.toArray(new IRubyObject[list.size()]); }

    /** Array#<<. */
    public RubyArray append(IRubyObject value) {
        testFrozen("array");
        list.add(value);
        return this;
    }

    public RubyArray convertToArray() { return this; }

    public boolean eql(IRubyObject other) {
        if (!(other instanceof RubyArray)) return false;
        List<IRubyObject> otherList = ((RubyArray) other).list;
        if (otherList.size() != list.size()) return false;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).eql(otherList.get(i))) return false;
        }
        return true;
    }

    public boolean equals(Object other) {
        return other instanceof IRubyObject && eql((IRubyObject) other);
    }

    public int hashCode() {
        int hash = list.size();
        for (IRubyObject value : list) hash = hash * 31 + (value == this ? 0 : value.hashCode());
        return hash;
    }

    protected RubyObject shallowCopy() {
        RubyArray copy = (RubyArray) super.shallowCopy();
        copy.list = new ArrayList<IRubyObject>(list);
        return copy;
    }

    public static RubyClass createArrayClass(Ruby runtime) {
        RubyClass arrayClass = runtime.defineClass("Array", runtime.getObject());
        arrayClass.setAllocator((r, k) -> new RubyArray(r, k));
        arrayClass.includeModule(runtime.getEnumerable());
        arrayClass.defineMethod("<<", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 0), 1, 1);
        arrayClass.defineMethod("[]", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 1), 1, 2);
        arrayClass.defineMethod("slice", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 1), 1, 2);
        arrayClass.defineMethod("[]=", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 2), 2, 3);
        arrayClass.defineMethod("assoc", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 3), 1, 1);
        arrayClass.defineMethod("at", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 4), 1, 1);
        arrayClass.defineMethod("collect", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 5), 0, 0);
        arrayClass.defineMethod("map", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 5), 0, 0);
        arrayClass.defineMethod("collect!", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 6), 0, 0);
        arrayClass.defineMethod("map!", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 6), 0, 0);
        arrayClass.defineMethod("compact", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 7), 0, 0);
        arrayClass.defineMethod("compact!", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 8), 0, 0);
        arrayClass.defineMethod("concat", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 9), 1, 1);
        arrayClass.defineSingletonMethod("create", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 10), 0, -1);
        arrayClass.defineMethod("delete", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 11), 1, 1);
        arrayClass.defineMethod("delete_at", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 12), 1, 1);
        arrayClass.defineMethod("delete_if", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 13), 0, 0);
        arrayClass.defineMethod("each", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 14), 0, 0);
        arrayClass.defineMethod("each_index", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 15), 0, 0);
        arrayClass.defineMethod("empty?", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 16), 0, 0);
        arrayClass.defineMethod("eql?", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 17), 1, 1);
        arrayClass.defineMethod("fetch", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 18), 1, 2);
        arrayClass.defineMethod("fill", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 19), 0, 3);
        arrayClass.defineMethod("first", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 20), 0, 1);
        arrayClass.defineMethod("flatten", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 21), 0, 0);
        arrayClass.defineMethod("flatten!", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 22), 0, 0);
        arrayClass.defineMethod("frozen?", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 23), 0, 0);
        arrayClass.defineMethod("hash", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 24), 0, 0);
        arrayClass.defineMethod("include?", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 25), 1, 1);
        arrayClass.defineMethod("index", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 26), 1, 1);
        arrayClass.defineMethod("indexes", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 27), 1, -1);
        arrayClass.defineMethod("indices", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 27), 1, -1);
        arrayClass.defineMethod("initialize", new RubyArrayInvoker(arrayClass, Visibility.PRIVATE, 28), 0, 2);
        arrayClass.defineMethod("initialize_copy", new RubyArrayInvoker(arrayClass, Visibility.PRIVATE, 29), 1, 1);
        arrayClass.defineMethod("insert", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 30), 1, -1);
        arrayClass.defineMethod("inspect", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 31), 0, 0);
        arrayClass.defineMethod("join", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 32), 0, 1);
        arrayClass.defineMethod("last", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 33), 0, 1);
        arrayClass.defineMethod("length", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 34), 0, 0);
        arrayClass.defineMethod("size", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 34), 0, 0);
        arrayClass.defineMethod("nitems", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 35), 0, 0);
        arrayClass.defineMethod("&", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 36), 1, 1);
        arrayClass.defineMethod("<=>", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 37), 1, 1);
        arrayClass.defineMethod("-", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 38), 1, 1);
        arrayClass.defineMethod("==", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 39), 1, 1);
        arrayClass.defineMethod("|", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 40), 1, 1);
        arrayClass.defineMethod("+", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 41), 1, 1);
        arrayClass.defineMethod("*", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 42), 1, 1);
        arrayClass.defineMethod("pack", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 43), 1, 1);
        arrayClass.defineMethod("pop", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 44), 0, 0);
        arrayClass.defineMethod("push", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 45), 0, -1);
        arrayClass.defineMethod("rassoc", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 46), 1, 1);
        arrayClass.defineMethod("clear", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 47), 0, 0);
        arrayClass.defineMethod("reject", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 48), 0, 0);
        arrayClass.defineMethod("reject!", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 49), 0, 0);
        arrayClass.defineMethod("replace", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 50), 1, 1);
        arrayClass.defineMethod("reverse", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 51), 0, 0);
        arrayClass.defineMethod("reverse!", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 52), 0, 0);
        arrayClass.defineMethod("reverse_each", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 53), 0, 0);
        arrayClass.defineMethod("rindex", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 54), 1, 1);
        arrayClass.defineMethod("select", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 55), 0, 0);
        arrayClass.defineMethod("shift", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 56), 0, 0);
        arrayClass.defineMethod("slice!", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 57), 1, 3);
        arrayClass.defineMethod("sort", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 58), 0, 0);
        arrayClass.defineMethod("sort!", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 59), 0, 0);
        arrayClass.defineMethod("to_a", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 60), 0, 0);
        arrayClass.defineMethod("to_ary", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 61), 0, 0);
        arrayClass.defineMethod("to_s", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 62), 0, 0);
        arrayClass.defineMethod("transpose", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 63), 0, 0);
        arrayClass.defineMethod("uniq", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 64), 0, 0);
        arrayClass.defineMethod("uniq!", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 65), 0, 0);
        arrayClass.defineMethod("unshift", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 66), 0, -1);
        arrayClass.defineMethod("values_at", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 67), 0, -1);
        arrayClass.defineMethod("zip", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 68), 0, -1);
        return arrayClass;
    }

    // ---- not written yet

    public IRubyObject op_and(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.op_and");
    }

    public IRubyObject rassoc(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.rassoc");
    }

    public IRubyObject last(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.last");
    }

    public IRubyObject aref(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.aref");
    }

    public IRubyObject aset(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.aset");
    }

    public IRubyObject assoc(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.assoc");
    }

    public IRubyObject at(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.at");
    }

    public IRubyObject collect(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.collect");
    }

    public IRubyObject collect_bang(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.collect_bang");
    }

    public IRubyObject compact() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.compact");
    }

    public IRubyObject compact_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.compact_bang");
    }

    public IRubyObject concat(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.concat");
    }

    public static IRubyObject create(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyArray.create");
    }

    public IRubyObject delete(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.delete");
    }

    public IRubyObject delete_at(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.delete_at");
    }

    public IRubyObject delete_if(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.delete_if");
    }

    public IRubyObject each(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.each");
    }

    public IRubyObject each_index(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.each_index");
    }

    public IRubyObject empty_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.empty_p");
    }

    public IRubyObject fetch(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.fetch");
    }

    public IRubyObject fill(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.fill");
    }

    public IRubyObject first(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.first");
    }

    public IRubyObject flatten() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.flatten");
    }

    public IRubyObject flatten_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.flatten_bang");
    }

    public IRubyObject include_p(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.include_p");
    }

    public IRubyObject index(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.index");
    }

    public IRubyObject indexes(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.indexes");
    }

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.initialize");
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.initialize_copy");
    }

    public IRubyObject insert(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.insert");
    }

    public IRubyObject join_m(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.join_m");
    }

    public IRubyObject length() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.length");
    }

    public IRubyObject nitems() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.nitems");
    }

    public IRubyObject op_cmp(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.op_cmp");
    }

    public IRubyObject op_diff(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.op_diff");
    }

    public IRubyObject op_or(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.op_or");
    }

    public IRubyObject op_plus(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.op_plus");
    }

    public IRubyObject op_times(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.op_times");
    }

    public IRubyObject pack(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.pack");
    }

    public IRubyObject pop() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.pop");
    }

    public IRubyObject push_m(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.push_m");
    }

    public IRubyObject rb_clear() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.rb_clear");
    }

    public IRubyObject reject(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.reject");
    }

    public IRubyObject reject_bang(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.reject_bang");
    }

    public IRubyObject replace(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.replace");
    }

    public IRubyObject reverse() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.reverse");
    }

    public IRubyObject reverse_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.reverse_bang");
    }

    public IRubyObject reverse_each(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.reverse_each");
    }

    public IRubyObject rindex(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.rindex");
    }

    public IRubyObject select(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.select");
    }

    public IRubyObject shift() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.shift");
    }

    public IRubyObject slice_bang(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.slice_bang");
    }

    public IRubyObject sort(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.sort");
    }

    public IRubyObject sort_bang(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.sort_bang");
    }

    public IRubyObject to_a() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.to_a");
    }

    public IRubyObject to_ary() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.to_ary");
    }

    public IRubyObject transpose() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.transpose");
    }

    public IRubyObject uniq() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.uniq");
    }

    public IRubyObject uniq_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.uniq_bang");
    }

    public IRubyObject unshift_m(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.unshift_m");
    }

    public IRubyObject values_at(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.values_at");
    }

    public IRubyObject zip(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyArray.zip");
    }
}
