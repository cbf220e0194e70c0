package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A MatchData: the result of a regexp match. */
public class RubyMatchData extends RubyObject {
    public RubyMatchData(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createMatchDataClass(Ruby runtime) {
        RubyClass matchDataClass = runtime.defineClass("MatchData", runtime.getObject());
        matchDataClass.setAllocator(null);
        matchDataClass.defineMethod("begin", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 0), 1, 1);
        matchDataClass.defineMethod("captures", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 1), 0, 0);
        matchDataClass.defineMethod("end", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 2), 1, 1);
        matchDataClass.defineMethod("initialize_copy", new RubyMatchDataInvoker(matchDataClass, Visibility.PRIVATE, 3), 1, 1);
        matchDataClass.defineMethod("inspect", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 4), 0, 0);
        matchDataClass.defineMethod("offset", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 5), 1, 1);
        matchDataClass.defineMethod("[]", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 6), 1, 2);
        matchDataClass.defineMethod("post_match", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 7), 0, 0);
        matchDataClass.defineMethod("pre_match", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 8), 0, 0);
        matchDataClass.defineMethod("select", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 9), 0, 0);
        matchDataClass.defineMethod("size", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 10), 0, 0);
        matchDataClass.defineMethod("length", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 10), 0, 0);
        matchDataClass.defineMethod("string", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 11), 0, 0);
        matchDataClass.defineMethod("to_a", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 12), 0, 0);
        matchDataClass.defineMethod("to_s", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 13), 0, 0);
        matchDataClass.defineMethod("values_at", new RubyMatchDataInvoker(matchDataClass, Visibility.PUBLIC, 14), 1, -1);
        return matchDataClass;
    }

    // ---- not written yet

    public IRubyObject begin(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.begin");
    }

    public IRubyObject size() {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.size");
    }

    public IRubyObject to_a() {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.to_a");
    }

    public IRubyObject end(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.end");
    }

    public IRubyObject select(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.select");
    }

    public IRubyObject captures() {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.captures");
    }

    public IRubyObject offset(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.offset");
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.initialize_copy");
    }

    public IRubyObject op_aref(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.op_aref");
    }

    public IRubyObject post_match() {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.post_match");
    }

    public IRubyObject pre_match() {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.pre_match");
    }

    public IRubyObject string() {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.string");
    }

    public IRubyObject values_at(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyMatchData.values_at");
    }
}
