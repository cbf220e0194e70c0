/*
 * Describes a method's parameter list and puts the caller's arguments into the method's current
 * DynamicScope. getArity reports the accepted count, and bind checks the count and declares each
 * parameter. bind must run after the method's scope is current, because it writes into
 * context.getCurrentScope(). currentValues reads the same names back, possibly from an outer
 * scope, to rebuild an argument list for zsuper.
 */
package org.jruby.ast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jruby.RubyArray;
import org.jruby.runtime.Arity;
import org.jruby.runtime.DynamicScope;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** The parameters of a def: required names, optional ones with defaults, *rest and &block. */
public class ArgsNode extends Node {
    private final String[] required;
    private final LocalAsgnNode[] optional;
    private final boolean hasRest;
    private final String rest;
    private final String block;

    public ArgsNode(String file, int line, List<String> required, List<LocalAsgnNode> optional, boolean hasRest,
                    String rest, String block) {
        super(file, line);
        this.required = required.toArray(new String[required.size()]);
        this.optional = optional.toArray(new LocalAsgnNode[optional.size()]);
        this.hasRest = hasRest;
        this.rest = rest;
        this.block = block;
    }

    public Arity getArity() {
        // Any optional parameter or rest makes the arity open-ended, with the required count as
        // its minimum. For example, def m(a, b = 1) gives Arity.optional(1), and def m(a, b) gives
        // Arity.required(2).
        return optional.length > 0 || hasRest ? Arity.optional(required.length) : Arity.required(required.length);
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // Evaluating the parameter list alone produces nil; parameters are only bound through
        // bind.
        return runtime.getNil();
    }

    /** Checks the count and sets the parameters in the current (the method's) scope. */
    public void bind(Ruby runtime, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        // With a rest parameter the upper bound is -1, meaning unlimited; otherwise it is required
        // plus optional. For def m(a, b = 1, c = 2) that allows 1 to 3 arguments. The returned
        // count then decides how far the optional and rest parameters reach into args.
        int given = Arity.checkArgumentCount(runtime, args, required.length, hasRest ? -1 : required.length + optional.length);
        DynamicScope scope = context.getCurrentScope();
        int i = 0;
        // Required parameters take the leading arguments in order, leaving i at required.length
        // for the optional ones that follow.
        for (; i < required.length; i++) scope.declare(required[i], args[i]);
        for (LocalAsgnNode opt : optional) {
            // Optional parameters are filled left to right while arguments remain. After that,
            // interpreting the LocalAsgnNode evaluates its default and assigns it. For def m(a, b
            // = 1, c = 2) called with 2 arguments, a and b come from args and c gets its default,
            // which may read a and b because they are already declared.
            if (i < given) {
                scope.declare(opt.getName(), args[i++]);
            } else {
                opt.interpret(runtime, context, self, block);
            }
        }
        if (rest != null) {
            // Rest collects whatever arguments remain after required and optional, from i up to
            // given, or an empty array when none remain.
            scope.declare(rest, runtime.newArray(i < given ? Arrays.copyOfRange(args, i, given) : IRubyObject.NULL_ARRAY));
        }
        if (this.block != null) {
            // A &block parameter gets a Proc wrapping the passed block, or nil when the call had
            // no block.
            scope.declare(this.block, block.isGiven() ? runtime.newProc(block) : runtime.getNil());
        }
    }

    /** The current values of the parameters, as super without arguments passes them; depth is how many block scopes out they are. */
    public IRubyObject[] currentValues(Ruby runtime, ThreadContext context, int depth) {
        DynamicScope scope = context.getCurrentScope();
        // Walks out depth parent scopes, stopping early at the outermost scope when there are
        // fewer parents.
        for (int d = 0; d < depth && scope.getParent() != null; d++) scope = scope.getParent();
        List<IRubyObject> values = new ArrayList<IRubyObject>();
        for (String name : required) values.add(value(runtime, scope, name));
        for (LocalAsgnNode opt : optional) values.add(value(runtime, scope, opt.getName()));
        if (rest != null) {
            IRubyObject restValue = value(runtime, scope, rest);
            // A rest value that is still an array is spread back into separate values, so super
            // passes them as individual arguments. Any other value the rest variable now holds is
            // passed as one argument.
            if (restValue instanceof RubyArray) values.addAll(((RubyArray) restValue).getList());
            else values.add(restValue);
        }
        return values.toArray(new IRubyObject[values.size()]);
    }

    private static IRubyObject value(Ruby runtime, DynamicScope scope, String name) {
        IRubyObject value = scope.get(name);
        // A parameter with no value in the scope reads as nil rather than a Java null.
        return value == null ? runtime.getNil() : value;
    }
}
