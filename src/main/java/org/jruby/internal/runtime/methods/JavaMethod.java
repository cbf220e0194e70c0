/*
 * Serves as the base for methods implemented in Java. It keeps the index that an invoker
 * dispatches on, the arity that is reported, and a call configuration. Subclasses supply call;
 * this class only stores these settings.
 */
package org.jruby.internal.runtime.methods;

import org.jruby.RubyModule;
import org.jruby.runtime.Arity;
import org.jruby.runtime.CallConfiguration;
import org.jruby.runtime.Visibility;

/**
 * A method written in Java. The invokers extend it: a switched invoker dispatches on methodIndex,
 * a per-method invoker serves one method. arity is what Method#arity reports; callConfig brackets
 * the calls that take a block.
 */
public abstract class JavaMethod extends DynamicMethod {
    /**
     * Stays 0 when the constructor without an index is used.
     */
    protected int methodIndex;
    /**
     * OPTIONAL until setArity is called, so an invoker that never sets one reports an arity taking
     * any number of arguments.
     */
    protected Arity arity = Arity.OPTIONAL;
    protected CallConfiguration callConfig = CallConfiguration.FRAME_ONLY;

    public JavaMethod(RubyModule implementationClass, Visibility visibility) {
        super(implementationClass, visibility);
    }

    public JavaMethod(RubyModule implementationClass, Visibility visibility, int methodIndex) {
        super(implementationClass, visibility);
        this.methodIndex = methodIndex;
    }

    public Arity getArity() { return arity; }

    /**
     * Returns this, so the arity can be set in the same expression that creates the method.
     */
    public JavaMethod setArity(Arity arity) {
        this.arity = arity;
        return this;
    }

}
