/*
 * Builds a singly linked list of modules, innermost first. push prepends without changing the
 * existing chain, so one CRef can be the shared tail of several nestings.
 */
package org.jruby.runtime;

import org.jruby.RubyModule;

/**
 * The lexical module nesting at a point of the program (class A; module B; ... end end gives B,
 * then A, then Object). Constant lookup, def and class variables start from its head.
 */
public final class CRef {
    public final RubyModule module;
    public final CRef next;

    public CRef(RubyModule module, CRef next) {
        this.module = module;
        this.next = next;
    }

    public CRef push(RubyModule inner) {
        return new CRef(inner, this);
    }
}
