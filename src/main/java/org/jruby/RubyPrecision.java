package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The Precision module: conversions between numeric classes. */
public class RubyPrecision {
    private RubyPrecision() {
    }

    public static RubyModule createPrecisionModule(Ruby runtime) {
        RubyModule precisionModule = runtime.defineModule("Precision");
        precisionModule.defineSingletonMethod("append_features", new RubyPrecisionInvoker(precisionModule, Visibility.PUBLIC, 0), 1, 1);
        precisionModule.defineMethod("prec", new RubyPrecisionInvoker(precisionModule, Visibility.PUBLIC, 1), 1, 1);
        precisionModule.defineMethod("prec_f", new RubyPrecisionInvoker(precisionModule, Visibility.PUBLIC, 2), 0, 0);
        precisionModule.defineMethod("prec_i", new RubyPrecisionInvoker(precisionModule, Visibility.PUBLIC, 3), 0, 0);
        return precisionModule;
    }

    // ---- not written yet

    public static IRubyObject append_features(IRubyObject recv, IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyPrecision.append_features");
    }

    public static IRubyObject prec(IRubyObject recv, IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyPrecision.prec");
    }

    public static IRubyObject prec_f(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyPrecision.prec_f");
    }

    public static IRubyObject prec_i(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyPrecision.prec_i");
    }
}
