/*
 * Builds a Regexp by calling Regexp.new with the evaluated source and the option flags. Literals
 * marked once keep the first object built and return it on every later run.
 */
package org.jruby.ast;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * /source/options and %r{...}: Regexp.new(source, options). Without interpolation (or with /o)
 * the literal is one object, made the first time it runs.
 */
public class RegexpNode extends Node {
    private final Node source;
    private final int options;
    private final boolean once;
    /**
     * cached stays null until a once literal first runs. Literals that are not once never set it,
     * so interpolated sources are rebuilt on every run.
     */
    private IRubyObject cached;

    public RegexpNode(String file, int line, Node source, int options, boolean once) {
        super(file, line);
        this.source = source;
        this.options = options;
        // A plain StrNode source has no interpolation, so it is treated as once even without /o.
        this.once = once || source instanceof StrNode;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        IRubyObject value = cached;
        if (value != null) return value;
        IRubyObject text = source.interpret(runtime, context, self, aBlock);
        // Regexp.new is reached through normal method dispatch, so a redefined Regexp.new is used.
        value = runtime.getClass("Regexp").callMethod(context, "new", text, runtime.newFixnum(options));
        if (once) cached = value;
        return value;
    }
}
