package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The Enumerable module: methods built on each. */
public class RubyEnumerable {
    private RubyEnumerable() {
    }

    public static RubyModule createEnumerableModule(Ruby runtime) {
        RubyModule enumerableModule = runtime.defineModule("Enumerable");
        enumerableModule.defineMethod("all?", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 0), 0, 0);
        enumerableModule.defineMethod("any?", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 1), 0, 0);
        enumerableModule.defineMethod("collect", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 2), 0, 0);
        enumerableModule.defineMethod("map", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 2), 0, 0);
        enumerableModule.defineMethod("detect", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 3), 0, 1);
        enumerableModule.defineMethod("find", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 3), 0, 1);
        enumerableModule.defineMethod("each_with_index", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 4), 0, 0);
        enumerableModule.defineMethod("grep", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 5), 1, 1);
        enumerableModule.defineMethod("group_by", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 6), 0, 0);
        enumerableModule.defineMethod("include?", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 7), 1, 1);
        enumerableModule.defineMethod("member?", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 7), 1, 1);
        enumerableModule.defineMethod("inject", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 8), 0, 1);
        enumerableModule.defineMethod("max", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 9), 0, 0);
        enumerableModule.defineMethod("min", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 10), 0, 0);
        enumerableModule.defineMethod("partition", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 11), 0, 0);
        enumerableModule.defineMethod("reject", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 12), 0, 0);
        enumerableModule.defineMethod("select", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 13), 0, 0);
        enumerableModule.defineMethod("find_all", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 13), 0, 0);
        enumerableModule.defineMethod("sort", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 14), 0, 0);
        enumerableModule.defineMethod("sort_by", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 15), 0, 0);
        enumerableModule.defineMethod("to_a", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 16), 0, 0);
        enumerableModule.defineMethod("entries", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 16), 0, 0);
        enumerableModule.defineMethod("zip", new RubyEnumerableInvoker(enumerableModule, Visibility.PUBLIC, 17), 0, -1);
        return enumerableModule;
    }

    // ---- not written yet

    public static IRubyObject reject(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.reject");
    }

    public static IRubyObject zip(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.zip");
    }

    public static IRubyObject inject(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.inject");
    }

    public static IRubyObject grep(IRubyObject recv, IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.grep");
    }

    public static IRubyObject collect(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.collect");
    }

    public static IRubyObject min(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.min");
    }

    public static IRubyObject any_p(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.any_p");
    }

    public static IRubyObject include_p(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.include_p");
    }

    public static IRubyObject partition(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.partition");
    }

    public static IRubyObject sort_by(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.sort_by");
    }

    public static IRubyObject each_with_index(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.each_with_index");
    }

    public static IRubyObject all_p(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.all_p");
    }

    public static IRubyObject max(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.max");
    }

    public static IRubyObject detect(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.detect");
    }

    public static IRubyObject group_by(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.group_by");
    }

    public static IRubyObject select(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.select");
    }

    public static IRubyObject sort(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.sort");
    }

    public static IRubyObject to_a(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyEnumerable.to_a");
    }
}
