/*
 * Opens or creates a class in the container chosen by scope and top, checks the superclass, and
 * runs the body with the class as self through ModuleNode.runBody.
 */
package org.jruby.ast;

import org.jruby.RubyClass;
import org.jruby.RubyModule;
import org.jruby.RubyObject;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** class Name < Super body end: opens the class (making it when new) and runs the body in it. */
public class ClassNode extends Node {
    private final Node scope;
    private final boolean top;
    private final String name;
    private final Node superNode;
    private final Node body;

    public ClassNode(String file, int line, Node scope, boolean top, String name, Node superNode, Node body) {
        super(file, line);
        this.scope = scope;
        this.top = top;
        this.name = name;
        this.superNode = superNode;
        this.body = body;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        RubyModule container = ModuleNode.container(runtime, context, self, aBlock, scope, top);
        RubyClass superClass = null;
        if (superNode != null) {
            // The superclass expression is evaluated before the constant lookup and must yield a
            // RubyClass.
            IRubyObject value = superNode.interpret(runtime, context, self, aBlock);
            if (!(value instanceof RubyClass)) {
                throw runtime.newTypeError("superclass must be a Class (" + RubyObject.typeNameForError(value) + " given)");
            }
            superClass = (RubyClass) value;
        }
        // getConstantAt checks only the container itself, so a class of the same name elsewhere
        // does not count as existing here.
        IRubyObject existing = container.getConstantAt(name);
        RubyClass klass;
        if (existing != null) {
            if (!(existing instanceof RubyClass)) throw runtime.newTypeError(name + " is not a class");
            klass = (RubyClass) existing;
            // Reopening checks the superclass only when one is written and the class has one. Both
            // are compared after getRealClass, so class A < B on an existing A < C raises a
            // mismatch, and class A alone does not.
            if (superClass != null && klass.getSuperClass() != null && klass.getSuperClass().getRealClass() != superClass) {
                throw runtime.newTypeError("superclass mismatch for class " + name);
            }
        } else {
            // A new class without a written superclass subclasses Object and is named and
            // registered in the container.
            klass = (superClass == null ? runtime.getObject() : superClass).subclass(name, container);
        }
        return ModuleNode.runBody(runtime, context, klass, body, file, line);
    }
}
