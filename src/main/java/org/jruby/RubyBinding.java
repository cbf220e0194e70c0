/*
 * Wraps a runtime Binding in a Ruby object of class Binding. createBindingClass must run before
 * newBinding, which looks the class up by name, and Ruby code cannot allocate a Binding itself.
 */
package org.jruby;

import org.jruby.runtime.Binding;

/** A Binding object (Kernel#binding, Proc#binding): the frame and locals eval runs in. */
public class RubyBinding extends RubyObject {
    /**
     * Set once by the constructor; getBinding hands out this same object.
     */
    private Binding binding;

    public RubyBinding(Ruby runtime, RubyClass metaClass, Binding binding) {
        super(runtime, metaClass);
        this.binding = binding;
    }

    public static RubyClass createBindingClass(Ruby runtime) {
        RubyClass bindingClass = runtime.defineClass("Binding", runtime.getObject());
        bindingClass.undefineAllocation();
        return bindingClass;
    }

    public static RubyBinding newBinding(Ruby runtime, Binding binding) {
        return new RubyBinding(runtime, runtime.getClass("Binding"), binding);
    }

    public Binding getBinding() { return binding; }
}
