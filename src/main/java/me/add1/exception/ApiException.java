package me.add1.exception;

/**
 * An error code from the API rather than from the HTTP status line, so it is handled as a status.
 * -65534 is used for requests whose parameters cannot be encoded.
 */
public class ApiException extends HttpStatusException {

    public ApiException(int code, Throwable cause) {
        super(code, String.valueOf(cause));
        initCause(cause);
    }
}
