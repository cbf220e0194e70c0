/*
 * Provides the marker that undef_method places in a method table. It is always public with any
 * arity, and it reports itself as undefined so that lookup stops at it. If it is ever called
 * directly, it raises NoMethodError.
 */
package org.jruby.internal.runtime.methods;

import org.jruby.RubyModule;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** What undef_method puts in a method table: lookup that reaches it finds no method. */
public class UndefinedMethod extends DynamicMethod {
    public UndefinedMethod(RubyModule implementationClass) {
        super(implementationClass, Visibility.PUBLIC);
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        // Reports the name the call used, which for an alias is the alias and not the original
        // name.
        throw context.getRuntime().newNoMethodError("undefined method `" + name + "'", name, self);
    }

    public Arity getArity() { return Arity.OPTIONAL; }

    /**
     * A lookup that reaches this entry stops and does not go on into superclasses, so the name
     * stays undefined below it.
     */
    public boolean isUndefined() { return true; }
}
