/*
 * Installs a method on the class taken from the thread context, choosing its visibility from the
 * current frame with two overrides, and fires the added-method hooks once the method is in place.
 * For module_function visibility it makes the instance method private and adds a public copy to
 * the module's singleton class, so the module can also call it directly. The hooks run after each
 * addMethod, so a hook always sees the new definition.
 */
package org.jruby.ast;

import org.jruby.RubyModule;
import org.jruby.internal.runtime.methods.DefaultMethod;
import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.runtime.Visibility;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * def name(args) body end: defines the method in the innermost lexical module (Object, private, at
 * the top level) with the frame's default visibility, then calls method_added.
 */
public class DefnNode extends Node {
    private final String name;
    private final ArgsNode args;
    private final Node body;

    public DefnNode(String file, int line, String name, ArgsNode args, Node body) {
        super(file, line);
        this.name = name;
        this.args = args;
        this.body = body;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        RubyModule target = context.getRubyClass();
        Visibility visibility = context.getCurrentFrame().getVisibility();
        // initialize and initialize_copy are private regardless of the frame's visibility, even
        // under public.
        if (name.equals("initialize") || name.equals("initialize_copy")) visibility = Visibility.PRIVATE;
        boolean moduleFunction = visibility == Visibility.MODULE_FUNCTION;
        // MODULE_FUNCTION is not a real method visibility, so it is turned into PRIVATE for the
        // instance method and only remembered in moduleFunction.
        if (moduleFunction) visibility = Visibility.PRIVATE;
        DefaultMethod method = new DefaultMethod(target, visibility, args, body, context.getCRef(), file, line);
        target.addMethod(name, method);
        if (moduleFunction) {
            // A duplicate is needed because setVisibility on the shared method would also make the
            // instance method public.
            DynamicMethod copy = method.dup();
            copy.setVisibility(Visibility.PUBLIC);
            target.getSingletonClass().addMethod(name, copy);
            // The singleton copy's hook fires before the target's own method_added below.
            target.getSingletonClass().callMethodAdded(name);
        }
        target.callMethodAdded(name);
        return runtime.getNil();
    }
}
