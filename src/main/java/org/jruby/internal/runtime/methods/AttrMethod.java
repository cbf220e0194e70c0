/*
 * Provides the method behind an attribute reader or writer. It reads or writes one instance
 * variable of the receiver and checks the argument count before touching anything. The writer flag
 * decides both the behaviour and the arity that is reported.
 */
package org.jruby.internal.runtime.methods;

import org.jruby.RubyModule;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A reader (`@name`) or writer (`@name = value`) made by attr, attr_reader, attr_writer or attr_accessor. */
public class AttrMethod extends DynamicMethod {
    private final String variableName;
    private final boolean writer;

    public AttrMethod(RubyModule implementationClass, Visibility visibility, String variableName, boolean writer) {
        super(implementationClass, visibility);
        this.variableName = variableName;
        this.writer = writer;
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
        if (writer) {
            // A writer takes exactly one argument; any other count raises before the variable is
            // changed.
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
            // Answers whatever setInstanceVariable returns, so the result of `obj.x = v` comes
            // from there.
            return self.setInstanceVariable(variableName, args[0]);
        }
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        IRubyObject value = self.getInstanceVariable(variableName);
        // An instance variable that was never set reads as nil; it is not an error.
        return value == null ? context.getRuntime().getNil() : value;
    }

    /**
     * Reports 1 for a writer and 0 for a reader, matching the counts checked in call.
     */
    public Arity getArity() { return writer ? Arity.ONE_ARGUMENT : Arity.NO_ARGUMENTS; }
}
