/*
 * Links an included module into a superclass chain: the wrapper's own superclass is the next link,
 * while methods, constants and name are read live from the wrapped module, so later changes to
 * that module show through.
 */
package org.jruby;

import java.util.Map;

import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.runtime.builtin.IRubyObject;

/** Stands for an included module in the superclass chain of the class or module that included it. */
public class IncludedModuleWrapper extends RubyClass {
    private final RubyModule delegate;

    public IncludedModuleWrapper(Ruby runtime, RubyClass superClass, RubyModule delegate) {
        super(runtime, runtime.getClassClass(), superClass, null, null);
        this.delegate = delegate;
    }

    public boolean isIncluded() { return true; }

    /**
     * Ruby.callTraceFunction goes through here to report the module itself rather than this
     * wrapper.
     */
    public RubyModule getNonIncludedClass() { return delegate; }

    public Map<String, DynamicMethod> getMethods() { return delegate.getMethods(); }

    public Map<String, IRubyObject> getConstantMap() { return delegate.getConstantMap(); }

    public String getName() { return delegate.getName(); }
}
