package me.add1.exception;

/**
 * Base of every failure a request reports, through onFailure or thrown by execute.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }
}
