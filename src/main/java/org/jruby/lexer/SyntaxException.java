/*
 * Holds a parse error message together with the character offset in the source where it arose.
 */
package org.jruby.lexer;

/** A syntax error found by the lexer or parser at a source position; Parser.parse turns it into SyntaxError. */
public class SyntaxException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final int position;

    public SyntaxException(String message, int position) {
        // No cause, no suppression and no stack trace are recorded, so only the message and the
        // offset are kept.
        super(message, null, false, false);
        this.position = position;
    }

    public int getPosition() { return position; }
}
