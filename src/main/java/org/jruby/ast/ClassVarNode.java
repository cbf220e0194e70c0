/*
 * Reads a class variable from the class chosen by Helpers.classVarBase for the current context.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** @@name, looked up from the innermost lexical class (Object at the top level). */
public class ClassVarNode extends Node {
    private final String name;

    public ClassVarNode(String file, int line, String name) {
        super(file, line);
        this.name = name;
    }

    public String getName() { return name; }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return Helpers.classVarBase(runtime, context).getClassVar(name);
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // defined? asks isClassVarDefined, so an unset class variable answers null and no read is
        // attempted.
        return Helpers.classVarBase(runtime, context).isClassVarDefined(name) ? "class variable" : null;
    }
}
