package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Thread: a Ruby thread on a Java thread. */
public class RubyThread extends RubyObject {
    public RubyThread(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createThreadClass(Ruby runtime) {
        RubyClass threadClass = runtime.defineClass("Thread", runtime.getObject());
        threadClass.setAllocator((r, k) -> new RubyThread(r, k));
        threadClass.defineMethod("abort_on_exception", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 0), 0, 0);
        threadClass.defineMethod("abort_on_exception=", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 1), 1, 1);
        threadClass.defineSingletonMethod("abort_on_exception=", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 2), 1, 1);
        threadClass.defineSingletonMethod("abort_on_exception", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 3), 0, 0);
        threadClass.defineMethod("alive?", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 4), 0, 0);
        threadClass.defineSingletonMethod("critical", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 5), 0, 0);
        threadClass.defineSingletonMethod("critical=", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 6), 1, 1);
        threadClass.defineSingletonMethod("current", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 7), 0, 0);
        threadClass.defineMethod("group", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 8), 0, 0);
        threadClass.defineMethod("initialize", new RubyThreadInvoker(threadClass, Visibility.PRIVATE, 9), 0, -1);
        threadClass.defineMethod("inspect", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 10), 0, 0);
        threadClass.defineMethod("join", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 11), 0, 1);
        threadClass.defineMethod("key?", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 12), 1, 1);
        threadClass.defineMethod("keys", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 13), 0, 0);
        threadClass.defineSingletonMethod("kill", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 14), 1, 1);
        threadClass.defineMethod("kill", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 15), 0, 0);
        threadClass.defineMethod("terminate", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 15), 0, 0);
        threadClass.defineMethod("exit", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 15), 0, 0);
        threadClass.defineMethod("kill!", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 16), 0, 0);
        threadClass.defineMethod("terminate!", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 16), 0, 0);
        threadClass.defineMethod("exit!", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 16), 0, 0);
        threadClass.defineSingletonMethod("list", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 17), 0, 0);
        threadClass.defineSingletonMethod("main", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 18), 0, 0);
        threadClass.defineSingletonMethod("new", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 19), 0, -1);
        threadClass.defineMethod("[]", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 20), 1, 1);
        threadClass.defineMethod("[]=", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 21), 2, 2);
        threadClass.defineSingletonMethod("pass", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 22), 0, 0);
        threadClass.defineMethod("priority", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 23), 0, 0);
        threadClass.defineMethod("priority=", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 24), 1, 1);
        threadClass.defineMethod("raise", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 25), 0, 1);
        threadClass.defineMethod("run", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 26), 0, 0);
        threadClass.defineSingletonMethod("exit", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 27), 0, 0);
        threadClass.defineMethod("safe_level", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 28), 0, 0);
        threadClass.defineSingletonMethod("start", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 29), 0, -1);
        threadClass.defineSingletonMethod("fork", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 29), 0, -1);
        threadClass.defineMethod("status", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 30), 0, 0);
        threadClass.defineSingletonMethod("stop", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 31), 0, 0);
        threadClass.defineMethod("stop?", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 32), 0, 0);
        threadClass.defineMethod("value", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 33), 0, 0);
        threadClass.defineMethod("wakeup", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 34), 0, 0);
        return threadClass;
    }

    // ---- not written yet

    public IRubyObject alive_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.alive_p");
    }

    public static IRubyObject newInstance(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.newInstance");
    }

    public IRubyObject keys() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.keys");
    }

    public static IRubyObject pass(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.pass");
    }

    public IRubyObject kill_bang() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.kill_bang");
    }

    public static RubyThread start(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.start");
    }

    public IRubyObject stop_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.stop_p");
    }

    public IRubyObject safe_level() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.safe_level");
    }

    public IRubyObject wakeup() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.wakeup");
    }

    public static IRubyObject stop(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.stop");
    }

    public static IRubyObject kill(IRubyObject recv, IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.kill");
    }

    public static IRubyObject s_exit(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.s_exit");
    }

    public static IRubyObject current(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.current");
    }

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.initialize");
    }

    public static IRubyObject list(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.list");
    }

    public static IRubyObject abort_on_exception_set_x(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.abort_on_exception_set_x");
    }

    public IRubyObject priority_set(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.priority_set");
    }

    public IRubyObject run() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.run");
    }

    public static IRubyObject critical_set(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.critical_set");
    }

    public static IRubyObject abort_on_exception_x(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.abort_on_exception_x");
    }

    public IRubyObject value() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.value");
    }

    public IRubyObject join(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.join");
    }

    public IRubyObject abort_on_exception() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.abort_on_exception");
    }

    public IRubyObject abort_on_exception_set(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.abort_on_exception_set");
    }

    public static IRubyObject critical(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.critical");
    }

    public IRubyObject group() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.group");
    }

    public IRubyObject key_p(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.key_p");
    }

    public IRubyObject kill() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.kill");
    }

    public static IRubyObject main(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyThread.main");
    }

    public IRubyObject op_aref(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.op_aref");
    }

    public IRubyObject op_aset(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.op_aset");
    }

    public IRubyObject priority() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.priority");
    }

    public IRubyObject raise(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.raise");
    }

    public IRubyObject status() {
        throw RubyObject.notImplemented(getRuntime(), "RubyThread.status");
    }
}
