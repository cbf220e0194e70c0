package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Regexp. */
public class RubyRegexp extends RubyObject {
    public RubyRegexp(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createRegexpClass(Ruby runtime) {
        RubyClass regexpClass = runtime.defineClass("Regexp", runtime.getObject());
        regexpClass.setAllocator((r, k) -> new RubyRegexp(r, k));
        regexpClass.defineMethod("casefold?", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 0), 0, 0);
        regexpClass.defineMethod("===", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 1), 1, 1);
        regexpClass.defineMethod("hash", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 2), 0, 0);
        regexpClass.defineMethod("initialize_copy", new RubyRegexpInvoker(regexpClass, Visibility.PRIVATE, 3), 1, 1);
        regexpClass.defineMethod("initialize", new RubyRegexpInvoker(regexpClass, Visibility.PRIVATE, 4), 0, 3);
        regexpClass.defineMethod("inspect", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 5), 0, 0);
        regexpClass.defineMethod("kcode", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 6), 0, 0);
        regexpClass.defineSingletonMethod("last_match", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 7), 0, 1);
        regexpClass.defineMethod("match", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 8), 1, 1);
        regexpClass.defineSingletonMethod("new", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 9), 1, 3);
        regexpClass.defineSingletonMethod("compile", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 9), 1, 3);
        regexpClass.defineMethod("==", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 10), 1, 1);
        regexpClass.defineMethod("eql?", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 10), 1, 1);
        regexpClass.defineMethod("=~", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 11), 1, 1);
        regexpClass.defineMethod("~", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 12), 0, 0);
        regexpClass.defineMethod("options", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 13), 0, 0);
        regexpClass.defineSingletonMethod("quote", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 14), 1, 2);
        regexpClass.defineSingletonMethod("escape", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 14), 1, 2);
        regexpClass.defineMethod("source", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 15), 0, 0);
        regexpClass.defineMethod("to_s", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 16), 0, 0);
        regexpClass.defineSingletonMethod("union", new RubyRegexpInvoker(regexpClass, Visibility.PUBLIC, 17), 0, -1);
        return regexpClass;
    }

    // ---- not written yet

    public static IRubyObject union(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyRegexp.union");
    }

    public IRubyObject source() {
        throw RubyObject.notImplemented(getRuntime(), "RubyRegexp.source");
    }

    public IRubyObject options() {
        throw RubyObject.notImplemented(getRuntime(), "RubyRegexp.options");
    }

    public static IRubyObject quote(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyRegexp.quote");
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRegexp.initialize_copy");
    }

    public IRubyObject initialize_m(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRegexp.initialize_m");
    }

    public static IRubyObject last_match_s(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyRegexp.last_match_s");
    }

    public IRubyObject op_match2() {
        throw RubyObject.notImplemented(getRuntime(), "RubyRegexp.op_match2");
    }

    public static IRubyObject newInstance(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyRegexp.newInstance");
    }

    public IRubyObject eqq(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRegexp.eqq");
    }

    public IRubyObject casefold_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyRegexp.casefold_p");
    }

    public IRubyObject kcode() {
        throw RubyObject.notImplemented(getRuntime(), "RubyRegexp.kcode");
    }

    public IRubyObject match_m(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyRegexp.match_m");
    }
}
