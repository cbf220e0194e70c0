package org.jruby;

import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
/** Integer: the base of Fixnum and Bignum. */
public class RubyInteger extends RubyNumeric {
    public RubyInteger(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createIntegerClass(Ruby runtime) {
        RubyClass integerClass = runtime.defineClass("Integer", runtime.getNumeric());
        integerClass.includeModule(runtime.getPrecision());
        integerClass.defineMethod("chr", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 0), 0, 0);
        integerClass.defineMethod("downto", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 1), 1, 1);
        integerClass.defineSingletonMethod("induced_from", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 2), 1, 1);
        integerClass.defineMethod("integer?", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 3), 0, 0);
        integerClass.defineMethod("succ", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 4), 0, 0);
        integerClass.defineMethod("next", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 4), 0, 0);
        integerClass.defineMethod("times", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 5), 0, 0);
        integerClass.defineMethod("to_i", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("to_int", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("floor", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("ceil", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("round", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("truncate", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("upto", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 7), 1, 1);
        return integerClass;
    }

    // ---- not written yet

    public IRubyObject chr() {
        throw RubyObject.notImplemented(getRuntime(), "RubyInteger.chr");
    }

    public IRubyObject integer_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyInteger.integer_p");
    }

    public static IRubyObject induced_from(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyInteger.induced_from");
    }

    public IRubyObject to_i() {
        throw RubyObject.notImplemented(getRuntime(), "RubyInteger.to_i");
    }

    public IRubyObject downto(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyInteger.downto");
    }

    public IRubyObject succ() {
        throw RubyObject.notImplemented(getRuntime(), "RubyInteger.succ");
    }

    public IRubyObject times(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyInteger.times");
    }

    public IRubyObject upto(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyInteger.upto");
    }
}
