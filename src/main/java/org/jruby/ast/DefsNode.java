/*
 * Defines a method on the singleton class of whatever the receiver expression evaluates to.
 * Fixnums and Symbols are refused with a TypeError and frozen objects with a frozen error, both
 * before the singleton class is requested, so neither check leaves a half-made class behind. The
 * new method is always public, and its hook fires only after it has been added.
 */
package org.jruby.ast;

import org.jruby.RubyClass;
import org.jruby.RubyFixnum;
import org.jruby.RubySymbol;
import org.jruby.internal.runtime.methods.DefaultMethod;
import org.jruby.runtime.Visibility;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** def receiver.name(args) body end: a singleton method, then singleton_method_added. */
public class DefsNode extends Node {
    private final Node receiver;
    private final String name;
    private final ArgsNode args;
    private final Node body;

    public DefsNode(String file, int line, Node receiver, String name, ArgsNode args, Node body) {
        super(file, line);
        this.receiver = receiver;
        this.name = name;
        this.args = args;
        this.body = body;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // The receiver is evaluated each time the definition runs, so def obj.m inside a loop can
        // target a different object on every pass.
        IRubyObject object = receiver.interpret(runtime, context, self, aBlock);
        if (object instanceof RubyFixnum || object instanceof RubySymbol) {
            // The message names the value's class, giving for example: can't define singleton
            // method "foo" for Fixnum.
            throw runtime.newTypeError("can't define singleton method \"" + name + "\" for " + object.getType().getNameOrAnonymous());
        }
        if (object.isFrozen()) throw runtime.newFrozenError("object");
        RubyClass singleton = object.getSingletonClass();
        singleton.addMethod(name, new DefaultMethod(singleton, Visibility.PUBLIC, args, body, context.getCRef(), file, line));
        singleton.callMethodAdded(name);
        return runtime.getNil();
    }
}
