/*
 * Evaluates a module definition. container picks the module the constant belongs to, and interpret
 * finds or creates the module under that name. runBody then pushes a frame and a fresh scope with
 * self and the lexical nesting set to the module, runs the body, and unwinds everything it pushed.
 * container and runBody are package-level helpers, and SClassNode also uses runBody.
 */
package org.jruby.ast;

import org.jruby.RubyModule;
import org.jruby.runtime.CRef;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Frame;
import org.jruby.runtime.Visibility;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** module Name body end: opens the module (making it when new) and runs the body in it. */
public class ModuleNode extends Node {
    private final Node scope;
    private final boolean top;
    private final String name;
    private final Node body;

    public ModuleNode(String file, int line, Node scope, boolean top, String name, Node body) {
        super(file, line);
        this.scope = scope;
        this.top = top;
        this.name = name;
        this.body = body;
    }

    /** The module a class or module definition goes into. */
    static RubyModule container(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock, Node scope, boolean top) {
        // top wins over scope, so a top-level definition always goes into Object.
        if (top) return runtime.getObject();
        // An explicit scope node is evaluated each time, and its value is turned into the
        // container through Colon2Node.module.
        if (scope != null) return Colon2Node.module(runtime, context, scope.interpret(runtime, context, self, aBlock));
        // With no lexical nesting (CRef null) the container falls back to Object; otherwise it is
        // the innermost enclosing module.
        return context.getCRef() == null ? runtime.getObject() : context.getCRef().module;
    }

    /** Runs a class, module or singleton class body: self and nesting are the module, public by default. */
    static IRubyObject runBody(Ruby runtime, ThreadContext context, RubyModule module, Node body, String file, int line) {
        CRef cref = context.getCRef();
        // The new frame's CRef adds the module to the current nesting, so constant lookup inside
        // the body sees it first. When there is no nesting, a one-element CRef is built.
        Frame frame = new Frame(module, null, module, Block.NULL_BLOCK, IRubyObject.NULL_ARRAY, null,
                cref == null ? new CRef(module, null) : cref.push(module), file, line);
        // Methods defined in the body start public, whatever the surrounding visibility is.
        frame.setVisibility(Visibility.PUBLIC);
        // Depths are recorded before anything is pushed, so the finally block can cut back to
        // exactly them even if the body throws with extra frames or scopes still pushed.
        int frames = context.getFrameCount();
        int scopes = context.getScopeCount();
        // The "class" event fires before the push and "end" fires after the unwind, each only when
        // a trace function is set.
        if (runtime.getTraceFunction() != null) runtime.callTraceFunction(context, "class");
        context.pushFrame(frame);
        // The new scope has a null parent, so the body cannot see locals of the code around the
        // definition.
        context.pushScope(new DynamicScope(null));
        try {
            return body == null ? runtime.getNil() : body.interpret(runtime, context, module, Block.NULL_BLOCK);
        } finally {
            context.unwindFrames(frames);
            context.unwindScopes(scopes);
            if (runtime.getTraceFunction() != null) runtime.callTraceFunction(context, "end");
        }
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        RubyModule container = container(runtime, context, self, aBlock, scope, top);
        // Only the container itself is searched for the name.
        IRubyObject existing = container.getConstantAt(name);
        RubyModule module;
        if (existing != null) {
            // An existing constant that is a class, or not a module at all, raises TypeError.
            // Reopening a class name as a module fails here.
            if (!(existing instanceof RubyModule) || ((RubyModule) existing).isClass()) {
                throw runtime.newTypeError(name + " is not a module");
            }
            module = (RubyModule) existing;
        } else {
            // A new module is made only when the container has no constant by that name.
            module = RubyModule.newModule(runtime, name, container);
        }
        return runBody(runtime, context, module, body, file, line);
    }
}
