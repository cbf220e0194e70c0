package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Time. */
public class RubyTime extends RubyObject {
    public RubyTime(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createTimeClass(Ruby runtime) {
        RubyClass timeClass = runtime.defineClass("Time", runtime.getObject());
        timeClass.setAllocator((r, k) -> new RubyTime(r, k));
        timeClass.includeModule(runtime.getComparable());
        timeClass.defineMethod("asctime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 0), 0, 0);
        timeClass.defineMethod("ctime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 0), 0, 0);
        timeClass.defineSingletonMethod("at", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 1), 1, 2);
        timeClass.defineMethod("_dump", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 2), 0, 1);
        timeClass.defineMethod("eql?", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 3), 1, 1);
        timeClass.defineMethod("getgm", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 4), 0, 0);
        timeClass.defineMethod("getutc", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 4), 0, 0);
        timeClass.defineMethod("getlocal", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 5), 0, 0);
        timeClass.defineMethod("gmt?", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 6), 0, 0);
        timeClass.defineMethod("utc?", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 6), 0, 0);
        timeClass.defineMethod("gmt_offset", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 7), 0, 0);
        timeClass.defineMethod("utc_offset", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 7), 0, 0);
        timeClass.defineMethod("gmtoff", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 7), 0, 0);
        timeClass.defineMethod("gmtime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 8), 0, 0);
        timeClass.defineMethod("utc", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 8), 0, 0);
        timeClass.defineMethod("hash", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 9), 0, 0);
        timeClass.defineMethod("hour", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 10), 0, 0);
        timeClass.defineMethod("initialize", new RubyTimeInvoker(timeClass, Visibility.PRIVATE, 11), 0, 0);
        timeClass.defineMethod("initialize_copy", new RubyTimeInvoker(timeClass, Visibility.PRIVATE, 12), 1, 1);
        timeClass.defineMethod("isdst", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 13), 0, 0);
        timeClass.defineMethod("dst?", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 13), 0, 0);
        timeClass.defineSingletonMethod("_load", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 14), 1, 1);
        timeClass.defineMethod("localtime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 15), 0, 0);
        timeClass.defineMethod("mday", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 16), 0, 0);
        timeClass.defineMethod("day", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 16), 0, 0);
        timeClass.defineMethod("min", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 17), 0, 0);
        timeClass.defineMethod("month", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 18), 0, 0);
        timeClass.defineMethod("mon", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 18), 0, 0);
        timeClass.defineSingletonMethod("new", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 19), 0, -1);
        timeClass.defineSingletonMethod("now", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 19), 0, -1);
        timeClass.defineSingletonMethod("local", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 20), 1, 10);
        timeClass.defineSingletonMethod("mktime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 20), 1, 10);
        timeClass.defineSingletonMethod("utc", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 21), 1, 10);
        timeClass.defineSingletonMethod("gm", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 21), 1, 10);
        timeClass.defineMethod("<=>", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 22), 1, 1);
        timeClass.defineMethod("===", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 23), 1, 1);
        timeClass.defineMethod(">=", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 24), 1, 1);
        timeClass.defineMethod(">", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 25), 1, 1);
        timeClass.defineMethod("<=", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 26), 1, 1);
        timeClass.defineMethod("<", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 27), 1, 1);
        timeClass.defineMethod("-", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 28), 1, 1);
        timeClass.defineMethod("+", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 29), 1, 1);
        timeClass.defineMethod("sec", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 30), 0, 0);
        timeClass.defineMethod("strftime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 31), 1, 1);
        timeClass.defineMethod("succ", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 32), 0, 0);
        timeClass.defineMethod("to_a", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 33), 0, 0);
        timeClass.defineMethod("to_f", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 34), 0, 0);
        timeClass.defineMethod("to_i", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 35), 0, 0);
        timeClass.defineMethod("to_s", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 36), 0, 0);
        timeClass.defineMethod("inspect", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 36), 0, 0);
        timeClass.defineMethod("usec", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 37), 0, 0);
        timeClass.defineMethod("wday", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 38), 0, 0);
        timeClass.defineMethod("yday", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 39), 0, 0);
        timeClass.defineMethod("year", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 40), 0, 0);
        timeClass.defineMethod("zone", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 41), 0, 0);
        return timeClass;
    }

    // ---- not written yet

    public IRubyObject year() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.year");
    }

    public IRubyObject strftime(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.strftime");
    }

    public IRubyObject yday() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.yday");
    }

    public IRubyObject op_plus(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.op_plus");
    }

    public IRubyObject asctime() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.asctime");
    }

    public static IRubyObject at(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyTime.at");
    }

    public IRubyObject dump(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.dump");
    }

    public IRubyObject getgm() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.getgm");
    }

    public IRubyObject getlocal() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.getlocal");
    }

    public IRubyObject gmt() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.gmt");
    }

    public IRubyObject gmt_offset() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.gmt_offset");
    }

    public IRubyObject gmtime() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.gmtime");
    }

    public IRubyObject hour() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.hour");
    }

    public IRubyObject initialize(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.initialize");
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.initialize_copy");
    }

    public IRubyObject isdst() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.isdst");
    }

    public static IRubyObject load(IRubyObject recv, IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyTime.load");
    }

    public IRubyObject localtime() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.localtime");
    }

    public IRubyObject mday() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.mday");
    }

    public IRubyObject min() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.min");
    }

    public IRubyObject month() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.month");
    }

    public static IRubyObject newInstance(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyTime.newInstance");
    }

    public static IRubyObject new_local(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyTime.new_local");
    }

    public static IRubyObject new_utc(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyTime.new_utc");
    }

    public IRubyObject op_cmp(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.op_cmp");
    }

    public IRubyObject op_ge(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.op_ge");
    }

    public IRubyObject op_gt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.op_gt");
    }

    public IRubyObject op_le(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.op_le");
    }

    public IRubyObject op_lt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.op_lt");
    }

    public IRubyObject op_minus(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.op_minus");
    }

    public IRubyObject sec() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.sec");
    }

    public IRubyObject succ() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.succ");
    }

    public IRubyObject to_a() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.to_a");
    }

    public IRubyObject to_f() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.to_f");
    }

    public IRubyObject to_i() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.to_i");
    }

    public IRubyObject usec() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.usec");
    }

    public IRubyObject wday() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.wday");
    }

    public IRubyObject zone() {
        throw RubyObject.notImplemented(getRuntime(), "RubyTime.zone");
    }
}
