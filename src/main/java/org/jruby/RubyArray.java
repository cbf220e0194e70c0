/*
 * Implements Ruby's Array on top of a Java ArrayList. createArrayClass binds each Ruby method name
 * to a RubyArrayInvoker carrying a selector number, and aliases share one number. Index arguments
 * flow through entry, rangeBegLen, subseq, store and splice, which wrap negative positions, clamp
 * lengths and pad with nil. Every mutation first calls modify, which rejects frozen arrays and any
 * change while sort! has its comparator running. Non-bang variants such as compact, reject, sort,
 * uniq and flatten copy with dupArray and then run the bang method on the copy.
 */
package org.jruby;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** An Array: a list of values. */
public class RubyArray extends RubyObject {
    /**
     * The backing store, in Ruby order. getList hands out this same object, and shallowCopy gives
     * each copy a fresh list so the two never share one.
     */
    private ArrayList<IRubyObject> list;

    public RubyArray(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
        // A new array always starts empty; allocate, create and initialize fill it afterwards.
        this.list = new ArrayList<IRubyObject>();
    }

    /**
     * The result's class is always Array, whatever class the caller works with. The varargs are
     * added element by element, so newArray(runtime, a, b) holds two values, not one Java array.
     */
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
        // Negative indexes wrap once. For size 3, -1 becomes 2; -4 becomes -1 and falls to nil
        // below.
        if (index < 0) index += list.size();
        if (index < 0 || index >= list.size()) return runtime.getNil();
        return list.get((int) index);
    }

    /**
     * Returns a snapshot array; later changes to the list do not show in it.
     */
    public IRubyObject[] toJavaArray() { return list.toArray(new IRubyObject[list.size()]); }

    /** Array#<<. */
    public RubyArray append(IRubyObject value) {
        // modify runs before the add, so a frozen array or one being sorted raises before anything
        // changes.
        modify();
        list.add(value);
        return this;
    }

    public RubyArray convertToArray() { return this; }

    /**
     * Elementwise eql in order. Arrays of different sizes are never eql, and any other type of
     * object is never eql to an array.
     */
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
        // Delegating to eql lets the Java hash sets used by &, |, - and uniq treat two distinct
        // arrays with eql elements as one value, in step with hashCode.
        return other instanceof IRubyObject && eql((IRubyObject) other);
    }

    public int hashCode() {
        // The hash starts from the size and folds in each element with factor 31. An element that
        // is this very array adds 0, so a directly self-containing array does not recurse forever.
        // For one element with hash h the result is 1 * 31 + h.
        int hash = list.size();
        for (IRubyObject value : list) hash = hash * 31 + (value == this ? 0 : value.hashCode());
        return hash;
    }

    protected RubyObject shallowCopy() {
        RubyArray copy = (RubyArray) super.shallowCopy();
        // The copy gets its own list, so changing the copy leaves the original alone.
        copy.list = new ArrayList<IRubyObject>(list);
        // A copy made while sort! is yielding starts unlocked and can be changed.
        copy.sortLock = false;
        return copy;
    }

    public static RubyClass createArrayClass(Ruby runtime) {
        RubyClass arrayClass = runtime.defineClass("Array", runtime.getObject());
        // The allocator creates an empty array of whatever class is allocated, so subclasses get
        // RubyArray instances of their own class.
        arrayClass.setAllocator((r, k) -> new RubyArray(r, k));
        arrayClass.includeModule(runtime.getEnumerable());
        // The two trailing numbers match the fewest and most arguments each Ruby method takes,
        // with -1 on the variadic ones.
        arrayClass.defineMethod("<<", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 0), 1, 1);
        // [] and slice share selector 1, so they behave the same.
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
        // Defined on the class itself, so Array[1, 2] and Subclass[1, 2] go through the static
        // create.
        arrayClass.defineSingletonMethod("[]", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 10), 0, -1);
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
        // indexes and indices each get their own Deprecated wrapper around the same selector 27,
        // so only the printed warning differs.
        arrayClass.defineMethod("indexes", new Deprecated(arrayClass, "Array", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 27)), 1, -1);
        arrayClass.defineMethod("indices", new Deprecated(arrayClass, "Array", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 27)), 1, -1);
        // initialize and initialize_copy are private, so they are reached only through new, dup
        // and clone, not called directly.
        arrayClass.defineMethod("initialize", new RubyArrayInvoker(arrayClass, Visibility.PRIVATE, 28), 0, 2);
        arrayClass.defineMethod("initialize_copy", new RubyArrayInvoker(arrayClass, Visibility.PRIVATE, 29), 1, 1);
        arrayClass.defineMethod("insert", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 30), 1, -1);
        arrayClass.defineMethod("inspect", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 31), 0, 0);
        arrayClass.defineMethod("join", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 32), 0, 1);
        arrayClass.defineMethod("last", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 33), 0, 1);
        arrayClass.defineMethod("length", new RubyArrayInvoker(arrayClass, Visibility.PUBLIC, 34), 0, 0);
        // length and size share selector 34.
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

    /**
     * Array#indexes/indices and Hash#indexes/indices: warns under the name called, as Ruby 1.8 does
     * (`Array#indices is deprecated; use Array#values_at`), then runs the bound invoker.
     */
    static class Deprecated extends JavaMethod {
        /**
         * The class name put into the warning text, for example Array.
         */
        private final String className;
        /**
         * The invoker that does the real work once the warning is printed.
         */
        private final JavaMethod target;

        Deprecated(RubyModule implClass, String className, JavaMethod target) {
            super(implClass, Visibility.PUBLIC);
            this.className = className;
            this.target = target;
        }

        public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
            // The warning uses the name the method was called by, so calling indices prints
            // "Array#indices is deprecated; use Array#values_at". It is printed before the target
            // runs, so it shows even when the target raises.
            context.getRuntime().warn(className + "#" + name + " is deprecated; use " + className + "#values_at");
            return target.call(context, self, klazz, name, args, block);
        }
    }

    // ---- helpers shared with Hash, Range and Enumerable

    private static final int MAX_SIZE = Integer.MAX_VALUE - 8;

    private ThreadContext context() {
        // Looked up anew on each call; methods with loops keep the result in a local.
        return runtime.getCurrentContext();
    }

    /** Set while sort! runs its block (1.8's ARY_TMPLOCK). */
    private boolean sortLock;

    private void modify() {
        // The frozen check comes first, so a frozen array raises that error even while it is being
        // sorted.
        testFrozen("array");
        // sortLock is true only while sort! runs its comparator, so block code that changes the
        // array fails here.
        if (sortLock) throw runtime.newTypeError("can't modify array during iteration");
    }

    /** An empty array of this array's class (what 1.8's subsequences and copies answer). */
    private RubyArray newSameClass(List<IRubyObject> values) {
        // getType() keeps a subclass's class on the result. The values are copied into a new list,
        // and taint is not copied here.
        RubyArray array = new RubyArray(runtime, getType());
        array.list.addAll(values);
        return array;
    }

    private RubyArray dupArray() {
        // Like newSameClass but also carries the taint flag, which the copying variants such as
        // compact and reverse rely on.
        RubyArray copy = newSameClass(list);
        copy.setTaint(isTaint());
        return copy;
    }

    private static RubyArray newList(Ruby runtime, List<IRubyObject> values) {
        // Always class Array, unlike newSameClass.
        RubyArray array = new RubyArray(runtime, runtime.getArray());
        array.list.addAll(values);
        return array;
    }

    /** The value as an Array (to_ary), or null when it is none and does not convert. */
    static RubyArray checkArrayType(IRubyObject value) {
        if (value instanceof RubyArray) return (RubyArray) value;
        // Objects that do not answer to_ary give null, so callers can treat them as plain values.
        if (!value.respondsTo("to_ary")) return null;
        return value.convertToArray();
    }

    /** The value as an Array: TypeError `can't convert X into Array` otherwise. */
    static RubyArray toAry(IRubyObject value) {
        // Nothing is checked first, so an object with no conversion gets its error from
        // convertToArray.
        if (value instanceof RubyArray) return (RubyArray) value;
        return value.convertToArray();
    }

    /** The value as a String (to_str), or null. */
    static RubyString checkStringType(IRubyObject value) {
        if (value instanceof RubyString) return (RubyString) value;
        // Objects that do not answer to_str give null; op_times uses this to tell a join from a
        // repeat.
        if (!value.respondsTo("to_str")) return null;
        return value.convertToString();
    }

    /** Ruby's rb_equal: identity, then ==. */
    static boolean equalInternal(ThreadContext context, IRubyObject a, IRubyObject b) {
        // Identity answers at once without calling ==, so an element always equals itself.
        if (a == b) return true;
        // The == result counts only by its truthiness.
        return a.callMethod(context, "==", b).isTrue();
    }

    /** a <=> b as -1, 0 or 1. */
    static int compare(ThreadContext context, IRubyObject a, IRubyObject b) {
        // Two Fixnums compare directly without a <=> call, and Long.compare gives -1, 0 or 1.
        if (a instanceof RubyFixnum && b instanceof RubyFixnum) {
            return Long.compare(((RubyFixnum) a).getLongValue(), ((RubyFixnum) b).getLongValue());
        }
        // Other values call a <=> b, and cmpint turns the answer into an int; both operands are
        // passed along with it.
        return RubyComparable.cmpint(a.callMethod(context, "<=>", b), a, b);
    }

    /** The comparison sort uses: the block's answer for (a, b), or a <=> b. */
    static Comparator<IRubyObject> comparator(ThreadContext context, Block block) {
        if (block.isGiven()) {
            // The block gets the pair as two arguments, and its answer goes through cmpint just
            // like a <=> result.
            return (a, b) -> RubyComparable.cmpint(block.yield(context, new IRubyObject[] { a, b }), a, b);
        }
        return (a, b) -> compare(context, a, b);
    }

    /** A stable merge sort that compares left with right, as Ruby reports a failed comparison. */
    static void sort(IRubyObject[] values, Comparator<IRubyObject> comparator) {
        // Zero or one value is already sorted and needs no work buffer.
        if (values.length < 2) return;
        // The clone serves only as scratch space for merging. Its starting contents do not matter
        // because each merge copies its range in first.
        mergeSort(values, values.clone(), 0, values.length, comparator);
    }

    private static void mergeSort(IRubyObject[] values, IRubyObject[] work, int from, int to, Comparator<IRubyObject> comparator) {
        // Ranges of fewer than two values need nothing.
        if (to - from < 2) return;
        if (to - from == 2) {
            // Two values swap only when the first is strictly greater, so equal values keep their
            // order and the sort stays stable.
            if (comparator.compare(values[from], values[from + 1]) > 0) {
                IRubyObject first = values[from];
                values[from] = values[from + 1];
                values[from + 1] = first;
            }
            return;
        }
        // The unsigned shift halves the sum without overflowing an int. For from 0 and to 5,
        // middle is 2.
        int middle = (from + to) >>> 1;
        mergeSort(values, work, from, middle, comparator);
        mergeSort(values, work, middle, to, comparator);
        // When the last of the left half is already no greater than the first of the right half,
        // the two halves are in order and the merge is skipped.
        if (comparator.compare(values[middle - 1], values[middle]) <= 0) return;
        // The range is copied into work so the merge can write back into values while it reads
        // both halves from work.
        System.arraycopy(values, from, work, from, to - from);
        int left = from;
        int right = middle;
        for (int i = from; i < to; i++) {
            // The left value is taken when the right half is used up or when left <= right. Taking
            // it on ties keeps the sort stable, and the left-half value is always the comparator's
            // first argument.
            if (right >= to || (left < middle && comparator.compare(work[left], work[right]) <= 0)) {
                values[i] = work[left++];
            } else {
                values[i] = work[right++];
            }
        }
    }

    /**
     * A Range as start and length against an array of size len (rb_range_beg_len): null when value
     * is no Range, and beyond[0] set when it lies outside (RangeError `1..2 out of range` when
     * raise is set).
     */
    static long[] rangeBegLen(IRubyObject value, long len, boolean raise, boolean[] outside) {
        // A value that is not a Range gives null and leaves outside untouched, so callers try
        // other index forms next.
        if (!(value instanceof RubyRange)) return null;
        RubyRange range = (RubyRange) value;
        // Both endpoints are converted with num2long, so non-integer endpoints follow its rules.
        long begin = RubyNumeric.num2long(range.getBegin());
        long end = RubyNumeric.num2long(range.getEnd());
        long beg = begin;
        // A negative begin wraps once, and if it is still negative the range is out of range. For
        // len 3, -5..0 gives beg -2.
        if (beg < 0) {
            beg += len;
            if (beg < 0) return outOfRange(range, begin, end, raise, outside);
        }
        // In non-raising mode a begin past the end is outside, and the end is clamped to len. A
        // begin equal to len is allowed and later yields an empty slice.
        if (!raise) {
            if (beg > len) return outOfRange(range, begin, end, raise, outside);
            if (end > len) end = len;
        }
        // A negative end wraps, and an inclusive range then adds one. For len 5, 1..-2 gives end
        // 3, then 4, so the result is { 1, 3 }.
        if (end < 0) end += len;
        if (!range.isExclusive()) end++;
        long length = end - beg;
        // A range that ends before it begins yields length 0, not a negative length.
        if (length < 0) length = 0;
        return new long[] { beg, length };
    }

    private static long[] outOfRange(RubyRange range, long begin, long end, boolean raise, boolean[] outside) {
        if (raise) {
            // The message uses the range's original endpoints, before any wrapping. For len 3,
            // -5..0 reports "-5..0 out of range".
            throw range.getRuntime().newRangeError(begin + (range.isExclusive() ? "..." : "..") + end + " out of range");
        }
        // Reached only in non-raising mode, where callers pass a real flag array and read the flag
        // before the returned values.
        outside[0] = true;
        return new long[] { 0, 0 };
    }

    /** rb_ary_subseq: nil when beg is past the end or negative, or len is negative. */
    private IRubyObject subseq(long beg, long len) {
        int size = list.size();
        // A beg equal to size is allowed and gives an empty array. Past the end, a negative beg or
        // a negative length gives nil.
        if (beg > size || beg < 0 || len < 0) return runtime.getNil();
        // The length is clamped to what remains. For size 4, beg 2 and len 10, len becomes 2,
        // giving elements 2 and 3.
        if (size < len || size < beg + len) len = size - beg;
        // The subList values are copied into the new array, so it does not depend on this list.
        return newSameClass(list.subList((int) beg, (int) (beg + len)));
    }

    /** rb_ary_store: negative indexes count from the end; past the end pads with nil. */
    private void store(long index, IRubyObject value) {
        if (index < 0) {
            index += list.size();
            // The message gives the index as it was passed: for size 3, index -5 wraps to -2 and
            // the message reads "index -5".
            if (index < 0) throw runtime.newIndexError("index " + (index - list.size()) + " out of array");
        }
        if (index >= MAX_SIZE) throw runtime.newIndexError("index " + index + " too big");
        // Bad indexes raise before the frozen and sort checks.
        modify();
        while (list.size() <= index) list.add(runtime.getNil());
        // The cast keeps the value because the index was checked against MAX_SIZE and the padding
        // loop has made it valid.
        list.set((int) index, value);
    }

    /** rb_ary_splice: replaces len values from beg by the replacement's values (none when null or nil). */
    private void splice(long beg, long len, IRubyObject replacement) {
        // A negative length raises at once, even before the start is checked.
        if (len < 0) throw runtime.newIndexError("negative length (" + len + ")");
        int size = list.size();
        if (beg < 0) {
            beg += size;
            // The message restores the position as it was passed, as store does.
            if (beg < 0) throw runtime.newIndexError("index " + (beg - size) + " out of array");
        }
        if (beg >= MAX_SIZE) throw runtime.newIndexError("index " + beg + " too big");
        // Clamps len to what remains. When beg lies past the end, len turns negative: for size 3,
        // beg 5 and len 1 it becomes -2, which the padding branch and Math.max below allow for.
        if (size < len || size < beg + len) len = size - beg;
        List<IRubyObject> values;
        // A null or nil replacement inserts nothing, so the call only deletes the range; slice!
        // passes null for this.
        if (replacement == null || replacement.isNil()) {
            values = Collections.emptyList();
        } else {
            RubyArray array = checkArrayType(replacement);
            // A non-array replacement goes in as one value. An array's values are copied first, so
            // splicing an array into itself reads a snapshot.
            values = array == null ? Collections.singletonList(replacement) : new ArrayList<IRubyObject>(array.list);
        }
        // modify runs after the to_ary conversion, which can run Ruby code.
        modify();
        // A start at or past the end pads with nil up to beg and then appends the values, so
        // [1].fill-style gaps become nils.
        if (beg >= size) {
            while (list.size() < beg) list.add(runtime.getNil());
            list.addAll(values);
        } else {
            // The subList view is cleared and refilled in place, which removes len values at beg
            // and inserts the replacement there.
            List<IRubyObject> part = list.subList((int) beg, (int) (beg + Math.max(len, 0)));
            part.clear();
            part.addAll(values);
        }
    }

    // ---- Array's Ruby methods

    public IRubyObject aref(IRubyObject[] args) {
        // The start-and-length form. A negative start wraps once; if it is still negative, subseq
        // returns nil.
        if (args.length == 2) {
            if (args[0] instanceof RubySymbol) throw runtime.newTypeError("Symbol as array index");
            long beg = RubyNumeric.num2long(args[0]);
            long len = RubyNumeric.num2long(args[1]);
            if (beg < 0) beg += list.size();
            return subseq(beg, len);
        }
        IRubyObject arg = args[0];
        // Integers go straight to entry, so an index out of range gives nil.
        if (arg instanceof RubyFixnum) return entry(((RubyFixnum) arg).getLongValue());
        if (arg instanceof RubySymbol) throw runtime.newTypeError("Symbol as array index");
        boolean[] outside = new boolean[1];
        // Ranges are read in non-raising mode. For [1,2,3][1..5], the end is clamped to 3 and then
        // becomes 4, giving { 1, 3 }, which subseq clamps to [2, 3].
        long[] begLen = rangeBegLen(arg, list.size(), false, outside);
        // A range that starts outside the array gives nil rather than an empty array.
        if (outside[0]) return runtime.getNil();
        if (begLen != null) return subseq(begLen[0], begLen[1]);
        // Other values, such as Floats, are converted with num2long and read like an integer
        // index.
        return entry(RubyNumeric.num2long(arg));
    }

    public IRubyObject aset(IRubyObject[] args) {
        // The three-argument form splices, so a[1, 2] = x replaces two values, and an array x
        // spreads its values in.
        if (args.length == 3) {
            if (args[0] instanceof RubySymbol) throw runtime.newTypeError("Symbol as array index");
            if (args[1] instanceof RubySymbol) throw runtime.newTypeError("Symbol as subarray length");
            splice(RubyNumeric.num2long(args[0]), RubyNumeric.num2long(args[1]), args[2]);
            return args[2];
        }
        if (args[0] instanceof RubyFixnum) {
            // An integer index stores one value, padding with nil when the index is past the end.
            store(((RubyFixnum) args[0]).getLongValue(), args[1]);
            return args[1];
        }
        if (args[0] instanceof RubySymbol) throw runtime.newTypeError("Symbol as array index");
        // Ranges are read in raising mode here, so assigning to a range whose start lies before
        // the array raises a RangeError.
        long[] begLen = rangeBegLen(args[0], list.size(), true, null);
        if (begLen != null) {
            splice(begLen[0], begLen[1], args[1]);
            return args[1];
        }
        // Non-Range, non-integer indexes are converted and stored like an integer index.
        store(RubyNumeric.num2long(args[0]), args[1]);
        return args[1];
    }

    public IRubyObject at(IRubyObject arg) {
        // Works like entry but accepts any value num2long converts.
        return entry(RubyNumeric.num2long(arg));
    }

    public IRubyObject first(IRubyObject[] args) {
        // With no count, the first element or nil; with a count, always an array.
        if (args.length == 0) return list.isEmpty() ? runtime.getNil() : list.get(0);
        long n = RubyNumeric.num2long(args[0]);
        if (n < 0) throw runtime.newArgumentError("negative array size");
        // A count larger than the array is clamped, so [1].first(5) is [1].
        if (n > list.size()) n = list.size();
        // The result is a plain Array even for subclasses.
        return newList(runtime, list.subList(0, (int) n));
    }

    public IRubyObject last(IRubyObject[] args) {
        if (args.length == 0) return list.isEmpty() ? runtime.getNil() : list.get(list.size() - 1);
        long n = RubyNumeric.num2long(args[0]);
        if (n < 0) throw runtime.newArgumentError("negative array size");
        if (n > list.size()) n = list.size();
        // Takes the last n values, clamped as in first.
        return newList(runtime, list.subList(list.size() - (int) n, list.size()));
    }

    public IRubyObject fetch(IRubyObject[] args, Block block) {
        // With both a block and a default, the block wins and a warning is printed.
        if (block.isGiven() && args.length == 2) runtime.warn("block supersedes default value argument");
        long index = RubyNumeric.num2long(args[0]);
        // A negative index wraps once, as in entry.
        if (index < 0) index += list.size();
        if (index < 0 || index >= list.size()) {
            // The block receives the index exactly as passed, not the wrapped one.
            if (block.isGiven()) return block.yield(context(), args[0]);
            // The message uses the wrapped index: for size 3, fetch(-5) reports "index -2 out of
            // array".
            if (args.length == 1) throw runtime.newIndexError("index " + index + " out of array");
            // With no block, the second argument is the fallback value.
            return args[1];
        }
        return list.get((int) index);
    }

    public IRubyObject values_at(IRubyObject[] args) {
        RubyArray result = runtime.newArray();
        for (IRubyObject arg : args) {
            // Integers add one entry, which is nil when out of range.
            if (arg instanceof RubyFixnum) {
                result.list.add(entry(((RubyFixnum) arg).getLongValue()));
                continue;
            }
            boolean[] outside = new boolean[1];
            // A range that starts outside adds nothing. One that runs past the end adds nils,
            // because its length comes from the end clamped to size plus one. For
            // [1,2,3].values_at(1..5) the range gives { 1, 3 } and the result is [2, 3, nil].
            long[] begLen = rangeBegLen(arg, list.size(), false, outside);
            if (outside[0]) continue;
            if (begLen != null) {
                for (long i = 0; i < begLen[1]; i++) result.list.add(entry(begLen[0] + i));
                continue;
            }
            result.list.add(entry(RubyNumeric.num2long(arg)));
        }
        return result;
    }

    /** The body of indexes/indices (the warning is printed by the binding): aref for each argument. */
    public IRubyObject indexes(IRubyObject[] args) {
        RubyArray result = runtime.newArray();
        // Each argument goes through aref on its own, so a Range argument adds a nested array, not
        // its values.
        for (IRubyObject arg : args) result.list.add(aref(new IRubyObject[] { arg }));
        return result;
    }

    public IRubyObject slice_bang(IRubyObject[] args) {
        // The count is checked here because the binding allows up to three arguments.
        org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 1, 2);
        // The frozen and sort checks run before anything else, so they raise even when the result
        // would be nil.
        modify();
        long pos;
        long len;
        if (args.length == 2) {
            pos = RubyNumeric.num2long(args[0]);
            len = RubyNumeric.num2long(args[1]);
        } else {
            // One integer argument behaves as delete_at.
            if (args[0] instanceof RubyFixnum) return delete_at(args[0]);
            boolean[] outside = new boolean[1];
            long[] begLen = rangeBegLen(args[0], list.size(), false, outside);
            if (outside[0]) return runtime.getNil();
            // A non-Range single argument is converted and handled by delete_at.
            if (begLen == null) return delete_at(args[0]);
            pos = begLen[0];
            len = begLen[1];
        }
        // A negative position wraps once, and if it is still negative the call returns nil and
        // removes nothing.
        if (pos < 0) {
            pos += list.size();
            if (pos < 0) return runtime.getNil();
        }
        // The slice is copied out before the same range is removed. [1,2,3,4].slice!(1, 2) returns
        // [2, 3] and leaves [1, 4].
        IRubyObject result = subseq(pos, len);
        if (result.isNil()) return result;
        splice(pos, len, null);
        return result;
    }

    public IRubyObject fill(IRubyObject[] args, Block block) {
        IRubyObject item = null;
        IRubyObject arg1 = null;
        IRubyObject arg2 = null;
        int argc;
        // With a block, the fill item comes from the block, so the positional arguments move down
        // one slot. argc counts the block as the item, so both forms read start and length from
        // arg1 and arg2.
        if (block.isGiven()) {
            org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 0, 2);
            if (args.length > 0) arg1 = args[0];
            if (args.length > 1) arg2 = args[1];
            argc = args.length + 1;
        } else {
            org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 1, 3);
            item = args[0];
            if (args.length > 1) arg1 = args[1];
            if (args.length > 2) arg2 = args[2];
            argc = args.length;
        }
        long beg = 0;
        long len = list.size();
        // Only a lone start argument is tried as a Range, in raising mode.
        long[] begLen = argc == 2 ? rangeBegLen(arg1, list.size(), true, null) : null;
        if (begLen != null) {
            beg = begLen[0];
            len = begLen[1];
        } else if (argc >= 2) {
            // A nil start means 0. A negative start wraps, and one still negative is clamped to 0
            // instead of raising.
            beg = arg1.isNil() ? 0 : RubyNumeric.num2long(arg1);
            if (beg < 0) {
                beg += list.size();
                if (beg < 0) beg = 0;
            }
            // A missing or nil length fills to the current end.
            len = arg2 == null || arg2.isNil() ? list.size() - beg : RubyNumeric.num2long(arg2);
        }
        modify();
        // A negative length changes nothing; the frozen and sort checks have already run.
        if (len < 0) return this;
        long end = beg + len;
        // For [1,2,3].fill(0, 1, 4), end is 5: the array is padded to five values and indexes 1 to
        // 4 become 0, giving [1,0,0,0,0].
        if (end >= MAX_SIZE) throw runtime.newArgumentError("argument too big");
        while (list.size() < end) list.add(runtime.getNil());
        for (long i = beg; i < end; i++) {
            // The block gets each index as a Fixnum.
            IRubyObject value = block.isGiven() ? block.yield(context(), runtime.newFixnum(i)) : item;
            // Stops when the block has shrunk the array below the current index, so set is never
            // called past the end.
            if (i >= list.size()) break;
            list.set((int) i, value);
        }
        return this;
    }

    public IRubyObject insert(IRubyObject[] args) {
        // A position alone inserts nothing, and returns before the frozen and sort checks.
        if (args.length == 1) return this;
        long pos = RubyNumeric.num2long(args[0]);
        // -1 appends at the end. Other negative positions move up one, so the values go after the
        // element they count from: [1,2,3].insert(-2, :x) gives pos -1, which splice wraps to 2,
        // leaving [1,2,:x,3].
        if (pos == -1) {
            pos = list.size();
        } else if (pos < 0) {
            pos++;
        }
        // The values are wrapped in an Array so splice inserts each one rather than the array.
        splice(pos, 0, newArray(runtime, Arrays.copyOfRange(args, 1, args.length)));
        return this;
    }

    public IRubyObject assoc(IRubyObject arg) {
        ThreadContext context = context();
        for (int i = 0; i < list.size(); i++) {
            // Elements are converted with to_ary when possible; non-array elements and empty ones
            // are skipped, and the first pair whose first value == arg is returned.
            RubyArray pair = checkArrayType(list.get(i));
            if (pair != null && pair.size() > 0 && equalInternal(context, pair.list.get(0), arg)) return pair;
        }
        return runtime.getNil();
    }

    public IRubyObject rassoc(IRubyObject arg) {
        ThreadContext context = context();
        for (int i = 0; i < list.size(); i++) {
            IRubyObject value = list.get(i);
            // Unlike assoc, only real arrays are checked, with no to_ary conversion, and the match
            // is on the second value.
            if (value instanceof RubyArray) {
                RubyArray pair = (RubyArray) value;
                if (pair.size() > 1 && equalInternal(context, pair.list.get(1), arg)) return pair;
            }
        }
        return runtime.getNil();
    }

    public IRubyObject collect(Block block) {
        // Without a block, the result is a plain Array copy.
        if (!block.isGiven()) return newList(runtime, list);
        ThreadContext context = context();
        RubyArray result = runtime.newArray();
        // The size is read again each pass, so values the block appends are mapped too.
        for (int i = 0; i < list.size(); i++) result.list.add(block.yield(context, list.get(i)));
        return result;
    }

    public IRubyObject collect_bang(Block block) {
        modify();
        ThreadContext context = context();
        // Each result is written back through store, which checks modify again on every write.
        for (int i = 0; i < list.size(); i++) store(i, block.yield(context, list.get(i)));
        return this;
    }

    public IRubyObject compact() {
        RubyArray copy = dupArray();
        // The copy's nil or self answer is ignored; the copy is returned either way.
        copy.compact_bang();
        return copy;
    }

    public IRubyObject compact_bang() {
        modify();
        int size = list.size();
        list.removeIf(IRubyObject::isNil);
        // Answers nil when no nil was removed, so callers can tell whether anything changed.
        return list.size() == size ? runtime.getNil() : this;
    }

    public IRubyObject concat(IRubyObject arg) {
        // A non-array argument raises a conversion error.
        RubyArray other = toAry(arg);
        // Splicing at the end with length 0 appends. splice copies the values first, so
        // a.concat(a) doubles the array.
        splice(list.size(), 0, other);
        return this;
    }

    /** Array[] : an array of the receiving class holding the arguments. */
    public static IRubyObject create(IRubyObject recv, IRubyObject[] args, Block block) {
        // The class's allocator builds the array, so Subclass[1, 2] is a Subclass; initialize is
        // not called.
        RubyArray array = (RubyArray) ((RubyClass) recv).allocate();
        array.list.addAll(Arrays.asList(args));
        return array;
    }

    public IRubyObject delete(IRubyObject arg, Block block) {
        ThreadContext context = context();
        IRubyObject found = null;
        // kept is the next write position. Values that do not match move down to it, so the list
        // is compacted in one pass.
        int kept = 0;
        for (int i = 0; i < list.size(); i++) {
            IRubyObject value = list.get(i);
            if (equalInternal(context, value, arg)) {
                // found holds the last matching value, which is the one returned.
                found = value;
                continue;
            }
            if (i != kept) {
                // modify runs just before the first move a removal makes.
                modify();
                list.set(kept, value);
            }
            kept++;
        }
        // When nothing matched, the block is given the argument, or nil is returned.
        if (found == null) return block.isGiven() ? block.yield(context, arg) : runtime.getNil();
        modify();
        // Drops the tail left after compaction. [1,2,1,3].delete(1) moves 2 and 3 down to indexes
        // 0 and 1, cuts the list to [2,3] and returns the second 1.
        if (kept < list.size()) list.subList(kept, list.size()).clear();
        return found;
    }

    public IRubyObject delete_at(IRubyObject arg) {
        long pos = RubyNumeric.num2long(arg);
        int size = list.size();
        // Positions at or past the size give nil before any wrapping; negative ones wrap once.
        if (pos >= size) return runtime.getNil();
        if (pos < 0) {
            pos += size;
            if (pos < 0) return runtime.getNil();
        }
        modify();
        return list.remove((int) pos);
    }

    public IRubyObject delete_if(Block block) {
        // The nil answer of reject_bang is dropped, so delete_if always returns the array.
        reject_bang(block);
        return this;
    }

    public IRubyObject reject_bang(Block block) {
        modify();
        ThreadContext context = context();
        int kept = 0;
        int i = 0;
        // Same one-pass compaction as delete: values the block answers truthy for are skipped, and
        // the rest move down to kept.
        for (; i < list.size(); i++) {
            IRubyObject value = list.get(i);
            if (block.yield(context, value).isTrue()) continue;
            // The kept < size test keeps the write inside the list if the block has shrunk it.
            if (i != kept && kept < list.size()) list.set(kept, value);
            kept++;
        }
        // nil means nothing was removed, as Ruby's reject! reports.
        if (kept >= list.size()) return runtime.getNil();
        list.subList(kept, list.size()).clear();
        return this;
    }

    public IRubyObject reject(Block block) {
        RubyArray copy = dupArray();
        // The copy is returned whether or not anything was removed.
        copy.reject_bang(block);
        return copy;
    }

    public IRubyObject select(Block block) {
        ThreadContext context = context();
        RubyArray result = runtime.newArray();
        for (int i = 0; i < list.size(); i++) {
            IRubyObject value = list.get(i);
            // Keeps the values the block answers truthy for, in order, in a plain Array.
            if (block.yield(context, value).isTrue()) result.list.add(value);
        }
        return result;
    }

    /** Each value is read under the array's lock (another thread may change it between yields). */
    public IRubyObject each(Block block) {
        ThreadContext context = context();
        IRubyObject value;
        // at returns null once i reaches the size. The size is read afresh each step, so values
        // the block appends are visited and the loop stops if the array shrinks.
        for (int i = 0; (value = at(i)) != null; i++) block.yield(context, value);
        return this;
    }

    /**
     * Synchronized on this array, so each read of the size and the value happens under one lock.
     */
    private synchronized IRubyObject at(int i) { return i < list.size() ? list.get(i) : null; }

    public IRubyObject each_index(Block block) {
        ThreadContext context = context();
        // The size is read again each pass, so indexes the block adds are yielded too.
        for (int i = 0; i < list.size(); i++) block.yield(context, runtime.newFixnum(i));
        return this;
    }

    public IRubyObject reverse_each(Block block) {
        ThreadContext context = context();
        for (int i = list.size() - 1; i >= 0; i--) {
            // If the block shrank the list below i, i is reset to the size and the decrement
            // resumes at the new last value. From size 5 at i 4, removing three values makes the
            // next i, 3, jump to 2, then 1.
            if (i >= list.size()) {
                i = list.size();
                continue;
            }
            block.yield(context, list.get(i));
        }
        return this;
    }

    public IRubyObject empty_p() {
        return runtime.newBoolean(list.isEmpty());
    }

    /** frozen?: true while sort! runs its block too. */
    public IRubyObject frozen_p() {
        // While sort! yields, the array reports itself frozen, matching modify's refusal to change
        // it.
        return runtime.newBoolean(isFrozen() || sortLock);
    }

    public IRubyObject eql_p(IRubyObject other) {
        // Identity answers true at once; otherwise the elementwise eql is used.
        return runtime.newBoolean(this == other || eql(other));
    }

    public IRubyObject hash() {
        // The same value hashCode gives, so Ruby hash and Java hash sets agree.
        return runtime.newFixnum(hashCode());
    }

    public IRubyObject op_equal(IRubyObject other) {
        // Identity answers true without comparing elements.
        if (this == other) return runtime.getTrue();
        ThreadContext context = context();
        // A non-array answers false unless it has to_ary, in which case the test runs the other
        // way as other == self.
        if (!(other instanceof RubyArray)) {
            if (!other.respondsTo("to_ary")) return runtime.getFalse();
            return runtime.newBoolean(equalInternal(context, other, this));
        }
        List<IRubyObject> otherList = ((RubyArray) other).list;
        if (list.size() != otherList.size()) return runtime.getFalse();
        // The bounds are checked again each pass because an element's == can change either list.
        for (int i = 0; i < list.size() && i < otherList.size(); i++) {
            if (!equalInternal(context, list.get(i), otherList.get(i))) return runtime.getFalse();
        }
        return runtime.getTrue();
    }

    public IRubyObject op_cmp(IRubyObject arg) {
        // A value that is not an array gives nil, meaning the two are not comparable.
        RubyArray other = checkArrayType(arg);
        if (other == null) return runtime.getNil();
        ThreadContext context = context();
        int length = Math.min(list.size(), other.list.size());
        for (int i = 0; i < length && i < list.size() && i < other.list.size(); i++) {
            IRubyObject result = list.get(i).callMethod(context, "<=>", other.list.get(i));
            // The first answer that is not Fixnum 0 is returned unchanged, even if it is not a
            // Fixnum.
            if (!(result instanceof RubyFixnum) || ((RubyFixnum) result).getLongValue() != 0) return result;
        }
        // With an equal common prefix, the shorter array sorts first: [1,2] <=> [1,2,3] gives -1.
        return runtime.newFixnum(Integer.signum(list.size() - other.list.size()));
    }

    public IRubyObject include_p(IRubyObject arg) {
        ThreadContext context = context();
        for (int i = 0; i < list.size(); i++) {
            // Each element receives == with arg as its argument, after the identity check.
            if (equalInternal(context, list.get(i), arg)) return runtime.getTrue();
        }
        return runtime.getFalse();
    }

    public IRubyObject index(IRubyObject arg) {
        ThreadContext context = context();
        for (int i = 0; i < list.size(); i++) {
            // The first matching index, or nil.
            if (equalInternal(context, list.get(i), arg)) return runtime.newFixnum(i);
        }
        return runtime.getNil();
    }

    public IRubyObject rindex(IRubyObject arg) {
        ThreadContext context = context();
        for (int i = list.size() - 1; i >= 0; i--) {
            // The same shrink guard as reverse_each, so a == that shrinks the array does not read
            // past its end.
            if (i >= list.size()) {
                i = list.size();
                continue;
            }
            if (equalInternal(context, list.get(i), arg)) return runtime.newFixnum(i);
        }
        return runtime.getNil();
    }

    /** Array.new(), Array.new(size, obj = nil), Array.new(size) { |i| }, Array.new(array). */
    public IRubyObject initialize(IRubyObject[] args, Block block) {
        // Checked first, so re-initializing a frozen array raises even with no arguments.
        modify();
        if (args.length == 0) {
            list.clear();
            return this;
        }
        // A single non-integer argument that converts with to_ary copies that array's values;
        // anything else is read as a size.
        if (args.length == 1 && !(args[0] instanceof RubyFixnum)) {
            RubyArray array = checkArrayType(args[0]);
            if (array != null) {
                replace(array);
                return this;
            }
        }
        long len = RubyNumeric.num2long(args[0]);
        if (len < 0) throw runtime.newArgumentError("negative array size");
        // Sizes above MAX_SIZE raise before any memory is reserved.
        if (len > MAX_SIZE) throw runtime.newArgumentError("array size too big");
        list.clear();
        if (block.isGiven()) {
            if (args.length == 2) runtime.warn("block supersedes default value argument");
            ThreadContext context = context();
            // The block gets each index, and store grows the list as it goes.
            for (long i = 0; i < len; i++) store(i, block.yield(context, runtime.newFixnum(i)));
        } else {
            // All slots hold the same object, not copies: Array.new(3, x) has three references to
            // x.
            IRubyObject value = args.length == 2 ? args[1] : runtime.getNil();
            list.ensureCapacity((int) len);
            for (long i = 0; i < len; i++) list.add(value);
        }
        return this;
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        return replace(arg);
    }

    public IRubyObject replace(IRubyObject arg) {
        modify();
        RubyArray other = toAry(arg);
        // Replacing with itself changes nothing.
        if (other == this) return this;
        // The values are copied before the clear, so the source's contents are not lost even if it
        // shares them.
        List<IRubyObject> values = new ArrayList<IRubyObject>(other.list);
        list.clear();
        list.addAll(values);
        return this;
    }

    public IRubyObject inspect() {
        // An empty array prints as [] without touching the inspect guard.
        if (list.isEmpty()) return runtime.newString("[]");
        // When beginInspect answers false, the array prints as [...], so a self-containing array
        // does not recurse forever.
        if (!runtime.beginInspect(this)) return runtime.newString("[...]");
        try {
            ThreadContext context = context();
            StringBuilder text = new StringBuilder("[");
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) text.append(", ");
                // Each element is inspected through RubyObject.inspect, joined by ", ".
                text.append(RubyObject.inspect(context, list.get(i)).getValue());
            }
            RubyString result = runtime.newString(text.append(']').toString());
            // A tainted array gives a tainted string.
            result.setTaint(isTaint());
            return result;
        } finally {
            // The guard is released in finally, so an element whose inspect raises does not leave
            // the array marked.
            runtime.endInspect(this);
        }
    }

    /** rb_ary_join: Strings as they are, nested Arrays joined in turn, the rest by to_s. */
    public RubyString join(ThreadContext context, IRubyObject separator) {
        // A nil separator means none is placed between values.
        RubyString sep = separator.isNil() ? null : separator.convertToString();
        boolean taint = isTaint() || (sep != null && sep.isTaint());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // The separator goes only between values, never before the first.
            if (i > 0 && sep != null) text.append(sep.getValue());
            IRubyObject value = list.get(i);
            RubyString string;
            if (value instanceof RubyString) {
                string = (RubyString) value;
            } else if (value instanceof RubyArray) {
                // Nested arrays are joined with the same separator, so [1,[2,3]].join("-") gives
                // "1-2-3".
                string = joinNested(context, (RubyArray) value, separator);
            } else {
                // Values other than Strings and Arrays are turned into strings by asString.
                string = value.asString();
            }
            // Any tainted piece taints the result.
            if (string.isTaint()) taint = true;
            text.append(string.getValue());
        }
        RubyString result = runtime.newString(text.toString());
        result.setTaint(taint);
        return result;
    }

    /**
     * A nested array joined while this one is marked by the runtime's inspect guard, as 1.8's
     * join does; `[...]` for this array or one already being joined or inspected.
     */
    private RubyString joinNested(ThreadContext context, RubyArray inner, IRubyObject separator) {
        // The array itself, or one already marked by the guard, prints as [...] rather than
        // recursing.
        if (inner == this || runtime.isInspecting(inner)) return runtime.newString("[...]");
        // Marks this array while its nested array is joined. If it was already marked by an outer
        // call, marked is false and that outer call keeps the job of unmarking it.
        boolean marked = runtime.beginInspect(this);
        try {
            return inner.join(context, separator);
        } finally {
            if (marked) runtime.endInspect(this);
        }
    }

    private IRubyObject outputFieldSeparator() {
        // An unset $, counts as nil, meaning no separator.
        IRubyObject separator = runtime.getGlobalVariables().get("$,");
        return separator == null ? runtime.getNil() : separator;
    }

    public IRubyObject join_m(IRubyObject[] args) {
        // No separator, or nil, falls back to $,.
        IRubyObject separator = args.length == 0 || args[0].isNil() ? outputFieldSeparator() : args[0];
        return join(context(), separator);
    }

    public IRubyObject to_s() {
        // An empty array gives an empty string without reading $,.
        if (list.isEmpty()) return runtime.newString("");
        return join(context(), outputFieldSeparator());
    }

    public IRubyObject length() {
        return runtime.newFixnum(list.size());
    }

    public IRubyObject nitems() {
        int count = 0;
        // Counts the values that are not nil.
        for (IRubyObject value : list) if (!value.isNil()) count++;
        return runtime.newFixnum(count);
    }

    public IRubyObject op_and(IRubyObject arg) {
        RubyArray other = toAry(arg);
        // The lookup uses equals and hashCode, so arrays inside match by eql, as equals above
        // does.
        Set<IRubyObject> lookup = new LinkedHashSet<IRubyObject>(other.list);
        RubyArray result = runtime.newArray();
        for (int i = 0; i < list.size(); i++) {
            IRubyObject value = list.get(i);
            // Removing the value on a match keeps each value at most once, in the receiver's
            // order: [1,1,2] & [1] is [1].
            if (lookup.remove(value)) result.list.add(value);
        }
        return result;
    }

    public IRubyObject op_or(IRubyObject arg) {
        RubyArray other = toAry(arg);
        Set<IRubyObject> seen = new LinkedHashSet<IRubyObject>();
        RubyArray result = runtime.newArray();
        // The receiver's values come first, then the argument's, and each value is kept only the
        // first time it is seen.
        for (List<IRubyObject> values : Arrays.asList(list, other.list)) {
            for (int i = 0; i < values.size(); i++) {
                IRubyObject value = values.get(i);
                if (seen.add(value)) result.list.add(value);
            }
        }
        return result;
    }

    public IRubyObject op_diff(IRubyObject arg) {
        RubyArray other = toAry(arg);
        Set<IRubyObject> lookup = new LinkedHashSet<IRubyObject>(other.list);
        RubyArray result = runtime.newArray();
        for (int i = 0; i < list.size(); i++) {
            IRubyObject value = list.get(i);
            // Every occurrence found in the argument is dropped, and repeated values not in it are
            // all kept.
            if (!lookup.contains(value)) result.list.add(value);
        }
        return result;
    }

    public IRubyObject op_plus(IRubyObject arg) {
        RubyArray other = toAry(arg);
        // The result is a plain Array, even for subclasses.
        RubyArray result = newList(runtime, list);
        result.list.addAll(other.list);
        return result;
    }

    /** ary * n repeats; ary * str joins. */
    public IRubyObject op_times(IRubyObject arg) {
        // A String argument, or one with to_str, joins with it; anything else is a repeat count.
        RubyString separator = checkStringType(arg);
        if (separator != null) return join(context(), separator);
        long times = RubyNumeric.num2long(arg);
        if (times < 0) throw runtime.newArgumentError("negative argument");
        // The multiply is done in long so it cannot overflow int: size 1048576 times 2048 is
        // 2147483648, which is above MAX_SIZE and raises.
        if (times > 0 && (long) list.size() * times >= MAX_SIZE) throw runtime.newArgumentError("argument too big");
        // The result keeps the receiver's class and taint.
        RubyArray result = new RubyArray(runtime, getType());
        for (long i = 0; i < times; i++) result.list.addAll(list);
        result.setTaint(isTaint());
        return result;
    }

    /** pack(format): the items encoded by the directives codec shared with String#unpack. */
    public IRubyObject pack(IRubyObject arg) {
        // The format is converted to a String before encoding.
        return org.jruby.util.Pack.pack(getRuntime(), this, arg.convertToString());
    }

    public IRubyObject pop() {
        // Checked before the empty test, so popping a frozen empty array still raises.
        modify();
        if (list.isEmpty()) return runtime.getNil();
        return list.remove(list.size() - 1);
    }

    public IRubyObject push_m(IRubyObject[] args) {
        // Each value goes through append, so every one is checked by modify.
        for (IRubyObject arg : args) append(arg);
        return this;
    }

    public IRubyObject shift() {
        // As in pop, the frozen and sort checks run even on an empty array.
        modify();
        if (list.isEmpty()) return runtime.getNil();
        return list.remove(0);
    }

    public IRubyObject unshift_m(IRubyObject[] args) {
        // With no arguments, returns before the checks and changes nothing.
        if (args.length == 0) return this;
        modify();
        // Inserting the whole list at 0 keeps the arguments in order: [3].unshift(1, 2) gives
        // [1,2,3].
        list.addAll(0, Arrays.asList(args));
        return this;
    }

    public IRubyObject rb_clear() {
        modify();
        list.clear();
        return this;
    }

    public IRubyObject reverse() {
        RubyArray copy = dupArray();
        // Reverses only the copy, which keeps the receiver's class and taint.
        Collections.reverse(copy.list);
        return copy;
    }

    public IRubyObject reverse_bang() {
        modify();
        Collections.reverse(list);
        return this;
    }

    public IRubyObject sort(Block block) {
        RubyArray copy = dupArray();
        copy.sort_bang(block);
        return copy;
    }

    public IRubyObject sort_bang(Block block) {
        modify();
        // Zero or one value needs no sort, but the frozen and sort checks have already run.
        if (list.size() < 2) return this;
        // Sorting runs on a snapshot, so the comparator never sees the list change under it.
        IRubyObject[] values = toJavaArray();
        // While the lock is set, block code that tries to change the array raises and frozen?
        // answers true; finally clears it even when a comparison raises.
        sortLock = true;
        try {
            sort(values, comparator(context(), block));
        } finally {
            sortLock = false;
        }
        // Checked again because the comparator's code may have frozen the array while it ran.
        modify();
        list.clear();
        // The sorted snapshot replaces the contents in one step.
        list.addAll(Arrays.asList(values));
        return this;
    }

    public IRubyObject to_a() {
        // Only a plain Array returns itself; a subclass instance gives a new plain Array with the
        // same values.
        if (getType() == runtime.getArray()) return this;
        return newList(runtime, list);
    }

    public IRubyObject to_ary() {
        return this;
    }

    public IRubyObject transpose() {
        // An empty array gives a copy of itself.
        if (list.isEmpty()) return dupArray();
        int width = -1;
        RubyArray result = null;
        for (int i = 0; i < list.size(); i++) {
            // Each row is converted with to_ary, so a row that is not an array raises.
            RubyArray row = toAry(list.get(i));
            // The first row fixes the width and creates one empty column array per value.
            if (width < 0) {
                width = row.size();
                result = runtime.newArray();
                for (int j = 0; j < width; j++) result.list.add(runtime.newArray());
            } else if (width != row.size()) {
                throw runtime.newIndexError("element size differs (" + row.size() + " should be " + width + ")");
            }
            // [[1,2],[3,4],[5,6]] gives [[1,3,5],[2,4,6]]. A first row of width 0 gives an empty
            // result.
            for (int j = 0; j < width; j++) ((RubyArray) result.list.get(j)).list.add(row.list.get(j));
        }
        return result;
    }

    public IRubyObject uniq() {
        RubyArray copy = dupArray();
        copy.uniq_bang();
        return copy;
    }

    public IRubyObject uniq_bang() {
        modify();
        // A LinkedHashSet keeps the first occurrence of each value in order, matching values by
        // equals and hashCode.
        Set<IRubyObject> unique = new LinkedHashSet<IRubyObject>(list);
        // nil when there were no duplicates, and then the list is left alone.
        if (unique.size() == list.size()) return runtime.getNil();
        list.clear();
        list.addAll(unique);
        return this;
    }

    public IRubyObject flatten() {
        RubyArray copy = dupArray();
        copy.flatten_bang();
        return copy;
    }

    public IRubyObject flatten_bang() {
        modify();
        List<IRubyObject> result = new ArrayList<IRubyObject>();
        // The identity set holds the arrays on the current recursion path, so two distinct but
        // equal arrays are not confused.
        boolean changed = flattenInto(result, this, Collections.newSetFromMap(new IdentityHashMap<RubyArray, Boolean>()));
        // nil when no element was an array, and the list is left alone.
        if (!changed) return runtime.getNil();
        list.clear();
        list.addAll(result);
        return this;
    }

    /** Appends array's values with nested arrays spread; true when there was one. */
    private static boolean flattenInto(List<IRubyObject> result, RubyArray array, Set<RubyArray> path) {
        // An array already on the path contains itself, so the call raises instead of recursing
        // forever.
        if (!path.add(array)) throw array.getRuntime().newArgumentError("tried to flatten recursive array");
        boolean nested = false;
        for (int i = 0; i < array.list.size(); i++) {
            IRubyObject value = array.list.get(i);
            // Non-array values are tried with to_ary, and only those that convert are spread.
            RubyArray inner = value instanceof RubyArray ? (RubyArray) value : checkArrayType(value);
            if (inner == null) {
                result.add(value);
            } else {
                nested = true;
                // Recurses into each nested array, so [1,[2,[3]]] gives [1,2,3].
                flattenInto(result, inner, path);
            }
        }
        // The array leaves the path once done, so the same array appearing twice side by side, as
        // in [a, a], is allowed.
        path.remove(array);
        return nested;
    }

    public IRubyObject zip(IRubyObject[] args, Block block) {
        RubyArray[] others = new RubyArray[args.length];
        // Arguments are converted with to_a, not to_ary, and a failed conversion raises.
        for (int i = 0; i < args.length; i++) others[i] = toArray(args[i]);
        ThreadContext context = context();
        // With a block, the tuples are yielded and no result array is built.
        RubyArray result = block.isGiven() ? null : runtime.newArray();
        for (int i = 0; i < list.size(); i++) {
            RubyArray tuple = runtime.newArray(list.get(i));
            // entry gives nil past a shorter argument's end: [1,2].zip([3]) gives [[1,3],[2,nil]].
            for (RubyArray other : others) tuple.list.add(other.entry(i));
            if (result == null) {
                block.yield(context, tuple);
            } else {
                result.list.add(tuple);
            }
        }
        // With a block the call returns nil.
        return result == null ? runtime.getNil() : result;
    }

    /** rb_convert_type(value, T_ARRAY, "Array", "to_a"), as zip converts its arguments. */
    static RubyArray toArray(IRubyObject value) {
        if (value instanceof RubyArray) return (RubyArray) value;
        // The last argument, true, makes a failed conversion raise rather than return nil.
        return (RubyArray) ((RubyObject) value).convertToType(value.getRuntime().getArray(), "to_a", true);
    }
}
