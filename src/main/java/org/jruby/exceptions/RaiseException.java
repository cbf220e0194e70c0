package org.jruby.exceptions;

import org.jruby.RubyException;

/** A Ruby exception travelling through Java. */
public class RaiseException extends JumpException {
    private static final long serialVersionUID = 1L;
    private final RubyException exception;

    public RaiseException(RubyException exception) {
        super(exception.messageAsJavaString());
        this.exception = exception;
    }

    public RubyException getException() { return exception; }
}
