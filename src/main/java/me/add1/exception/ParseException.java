package me.add1.exception;

/**
 * Thrown by a ResponseParser for a body it cannot read.
 */
public class ParseException extends ResponseParseException {

    public ParseException(Throwable cause) {
        super(cause);
    }
}
