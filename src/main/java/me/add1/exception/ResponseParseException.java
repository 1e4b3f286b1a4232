package me.add1.exception;

/**
 * The response arrived but its body could not be turned into the result.
 */
public class ResponseParseException extends RequestException {

    public ResponseParseException(Throwable cause) {
        super(cause);
    }
}
