/*
 * Defines the common base of every entry in a method table. Each entry has an implementation
 * class, a visibility, a call entry point and an arity. Lookup code tests isUndefined to stop at
 * an undef marker. Aliasing and visibility changes go through dup, so that the original entry
 * stays as it is.
 */
package org.jruby.internal.runtime.methods;

import org.jruby.RubyModule;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A method in a method table: a Java method (JavaMethod), a method defined in Ruby, an attribute
 * accessor, a define_method body. implementationClass is the module that holds it, where super
 * starts looking.
 */
public abstract class DynamicMethod implements Cloneable {
    /**
     * Not final, so that a dup can be given another implementation class.
     */
    protected RubyModule implementationClass;
    protected Visibility visibility;

    public DynamicMethod(RubyModule implementationClass, Visibility visibility) {
        this.implementationClass = implementationClass;
        this.visibility = visibility;
    }

    public abstract IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                                     IRubyObject[] args, Block block);

    public RubyModule getImplementationClass() { return implementationClass; }
    public Visibility getVisibility() { return visibility; }
    /**
     * Changes this entry in place; a change meant for only one module should go through dup first.
     */
    public void setVisibility(Visibility visibility) { this.visibility = visibility; }

    public abstract Arity getArity();

    /** An undef'd name: lookup stops here and finds nothing. */
    public boolean isUndefined() { return false; }

    /** A copy that can get another visibility or implementation class. */
    public DynamicMethod dup() {
        try {
            // clone is shallow, so the copy shares fields such as an AttrMethod's name or a
            // DefaultMethod's body with the original.
            return (DynamicMethod) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; the checked exception is wrapped
            // only to satisfy the compiler.
            throw new IllegalStateException(e);
        }
    }
}
