/*
 * Implements Ruby's Precision module, which numeric classes mix in to convert between each other.
 * prec(klass) delegates to klass.induced_from(self), and prec_f and prec_i reach it through a
 * dynamic call to prec, so an overriding prec or induced_from takes effect. When a class includes
 * Precision, append_features also gives that class a default induced_from that always raises.
 */
package org.jruby;

import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The Precision module: conversions between numeric classes. */
public class RubyPrecision {
    /**
     * Never instantiated; every method is static and reached through RubyPrecisionInvoker indexes.
     */
    private RubyPrecision() {
    }

    public static RubyModule createPrecisionModule(Ruby runtime) {
        RubyModule precisionModule = runtime.defineModule("Precision");
        // The hook is a private singleton method, so it is run by include rather than called
        // directly.
        precisionModule.defineSingletonMethod("append_features", new RubyPrecisionInvoker(precisionModule, Visibility.PRIVATE, 0), 1, 1);
        precisionModule.defineMethod("prec", new RubyPrecisionInvoker(precisionModule, Visibility.PUBLIC, 1), 1, 1);
        precisionModule.defineMethod("prec_f", new RubyPrecisionInvoker(precisionModule, Visibility.PUBLIC, 2), 0, 0);
        precisionModule.defineMethod("prec_i", new RubyPrecisionInvoker(precisionModule, Visibility.PUBLIC, 3), 0, 0);
        return precisionModule;
    }

    /**
     * Precision.append_features(mod): includes Precision in mod, then gives mod a singleton
     * induced_from that refuses every conversion (the class is expected to define its own).
     */
    public static IRubyObject append_features(IRubyObject recv, IRubyObject arg, Block block) {
        Ruby runtime = recv.getRuntime();
        // Answers a TypeError naming the argument's real class, skipping any singleton class.
        if (!(arg instanceof RubyModule)) {
            throw runtime.newTypeError("wrong argument type " + arg.getMetaClass().getRealClass().getNameOrAnonymous() + " (expected Class)");
        }
        RubyModule module = (RubyModule) arg;
        // Including the module comes first, so the class already has prec when the default
        // induced_from is attached to its singleton class.
        module.includeModule((RubyModule) recv);
        module.defineSingletonMethod("induced_from", new InducedFrom(module.getSingletonClass()), 1, 1);
        return recv;
    }

    /** induced_from as append_features defines it: TypeError `undefined conversion from X into Y`. */
    private static class InducedFrom extends JavaMethod {
        InducedFrom(RubyModule implClass) {
            super(implClass, Visibility.PUBLIC);
        }

        public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
            Ruby runtime = context.getRuntime();
            // Checks for exactly one argument before building the message, so args[0] always
            // exists below.
            Arity.checkArgumentCount(runtime, args, 1, 1);
            // self is the class whose induced_from was called: for a class Foo,
            // Foo.induced_from("a") raises undefined conversion from String into Foo.
            throw runtime.newTypeError("undefined conversion from " + args[0].getMetaClass().getRealClass().getNameOrAnonymous()
                    + " into " + ((RubyModule) self).getName());
        }
    }

    /** Precision#prec(klass): klass.induced_from(self). */
    public static IRubyObject prec(IRubyObject recv, IRubyObject arg, Block block) {
        // Sends the call to the target class rather than the receiver: 3.prec(Float) becomes
        // Float.induced_from(3).
        return arg.callMethod(recv.getRuntime().getCurrentContext(), "induced_from", recv);
    }

    /** Precision#prec_f: prec(Float). */
    public static IRubyObject prec_f(IRubyObject recv, Block block) {
        Ruby runtime = recv.getRuntime();
        // Goes through a dynamic prec call instead of calling prec directly, so a receiver that
        // overrides prec is honoured.
        return recv.callMethod(runtime.getCurrentContext(), "prec", runtime.getFloat());
    }

    /** Precision#prec_i: prec(Integer). */
    public static IRubyObject prec_i(IRubyObject recv, Block block) {
        Ruby runtime = recv.getRuntime();
        return recv.callMethod(runtime.getCurrentContext(), "prec", runtime.getInteger());
    }
}
