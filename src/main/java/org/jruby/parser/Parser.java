package org.jruby.parser;

import org.jruby.Ruby;
import org.jruby.ast.Node;
import org.jruby.runtime.DynamicScope;

/** Turns Ruby source into a syntax tree. */
public class Parser {
    private Parser() {
    }

    /**
     * Parses source (one char per byte) from file, starting at line; scope tells which names are
     * already locals (for eval). Raises SyntaxError naming file and line.
     */
    public static Node parse(Ruby runtime, String source, String file, int line, DynamicScope scope) {
        throw runtime.newNotImplementedError("the parser is not written yet");
    }
}
