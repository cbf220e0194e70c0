/*
 * Wraps a Ruby exception object so it can unwind the Java stack as a JumpException. The wrapped
 * object stays reachable for rescue clauses through getException, and Java callers get its
 * message.
 */
package org.jruby.exceptions;

import org.jruby.RubyException;

/** A Ruby exception travelling through Java. */
public class RaiseException extends JumpException {
    private static final long serialVersionUID = 1L;
    private final RubyException exception;

    public RaiseException(RubyException exception) {
        // Uses JumpException's no-argument constructor, so no Java stack trace is captured and no
        // message is stored.
        this.exception = exception;
    }

    public RubyException getException() { return exception; }

    /** The Ruby message, made only when Java asks (raising must not run the message's to_s). */
    public String getMessage() { return exception.messageAsJavaString(); }
}
