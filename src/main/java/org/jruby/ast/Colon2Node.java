/*
 * Resolves a constant through an explicit scope expression. The scope is evaluated, required to be
 * a module, and asked for the name. definition answers defined? without letting a failing scope
 * raise.
 */
package org.jruby.ast;

import org.jruby.RubyModule;
import org.jruby.RubyObject;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** Scope::Name */
public class Colon2Node extends Node {
    private final Node scope;
    private final String name;

    public Colon2Node(String file, int line, Node scope, String name) {
        super(file, line);
        this.scope = scope;
        this.name = name;
    }

    public Node getScope() { return scope; }

    public String getName() { return name; }

    /**
     * A scope value that is not a module raises a TypeError with its inspect text.
     */
    static RubyModule module(Ruby runtime, ThreadContext context, IRubyObject value) {
        if (!(value instanceof RubyModule)) {
            throw runtime.newTypeError(RubyObject.inspect(context, value) + " is not a class/module");
        }
        return (RubyModule) value;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        RubyModule module = module(runtime, context, scope.interpret(runtime, context, self, aBlock));
        // Resolution goes through getConstantFrom on the scope module, not through the lexical
        // nesting.
        return module.getConstantFrom(context, name);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The scope must be defined before it is evaluated.
        if (scope.definition(runtime, context, self, aBlock) == null) return null;
        try {
            IRubyObject value = scope.interpret(runtime, context, self, aBlock);
            // A scope that evaluates to a non-module answers null instead of raising.
            if (value instanceof RubyModule) return ((RubyModule) value).getConstant(name) != null ? "constant" : null;
            return null;
        } catch (org.jruby.exceptions.RaiseException e) {
            // A raise while evaluating the scope makes the whole expression undefined.
            return null;
        }
    }
}
