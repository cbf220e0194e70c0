package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Range: begin, end, and whether the end is excluded (`...`). */
public class RubyRange extends RubyObject {
    private IRubyObject begin;
    private IRubyObject end;
    private boolean exclusive;

    public RubyRange(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
        this.begin = runtime.getNil();
        this.end = runtime.getNil();
    }

    public static RubyRange newRange(Ruby runtime, IRubyObject begin, IRubyObject end, boolean exclusive) {
        RubyRange range = new RubyRange(runtime, runtime.getRange());
        range.init(begin, end, exclusive);
        return range;
    }

    /** Sets the bounds; ArgumentError `bad value for range` unless begin <=> end answers. */
    public void init(IRubyObject begin, IRubyObject end, boolean exclusive) {
        if (!(begin instanceof RubyFixnum && end instanceof RubyFixnum)) {
            IRubyObject cmp = begin.callMethod(runtime.getCurrentContext(), "<=>", end);
            if (cmp.isNil()) throw runtime.newArgumentError("bad value for range");
        }
        this.begin = begin;
        this.end = end;
        this.exclusive = exclusive;
    }

    public IRubyObject getBegin() { return begin; }
    public IRubyObject getEnd() { return end; }
    public boolean isExclusive() { return exclusive; }

    public static RubyClass createRangeClass(Ruby runtime) {
        RubyClass rangeClass = runtime.defineClass("Range", runtime.getObject());
        rangeClass.setAllocator((r, k) -> new RubyRange(r, k));
        rangeClass.includeModule(runtime.getEnumerable());
        rangeClass.defineMethod("each", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 0), 0, 0);
        rangeClass.defineMethod("eql?", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 1), 1, 1);
        rangeClass.defineMethod("exclude_end?", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 2), 0, 0);
        rangeClass.defineMethod("first", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 3), 0, 0);
        rangeClass.defineMethod("hash", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 4), 0, 0);
        rangeClass.defineMethod("include?", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 5), 1, 1);
        rangeClass.defineMethod("initialize", new RubyRangeInvoker(rangeClass, Visibility.PRIVATE, 6), 2, 3);
        rangeClass.defineMethod("inspect", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 7), 0, 0);
        rangeClass.defineMethod("last", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 8), 0, 0);
        rangeClass.defineMethod("length", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 9), 0, 0);
        rangeClass.defineMethod("==", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 10), 1, 1);
        rangeClass.defineMethod("step", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 11), 0, 1);
        rangeClass.defineMethod("to_s", new RubyRangeInvoker(rangeClass, Visibility.PUBLIC, 12), 0, 0);
        return rangeClass;
    }

    // ---- not written yet

    public IRubyObject inspect(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.inspect");
    }

    public IRubyObject last() {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.last");
    }

    public IRubyObject first() {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.first");
    }

    public IRubyObject length(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.length");
    }

    public IRubyObject include_p(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.include_p");
    }

    public IRubyObject each(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.each");
    }

    public IRubyObject exclude_end_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.exclude_end_p");
    }

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.initialize");
    }

    public IRubyObject op_equal(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.op_equal");
    }

    public IRubyObject step(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.step");
    }

    public IRubyObject to_s(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRange.to_s");
    }
}
