package me.add1.exception;

/**
 * The exchange with the server failed: connection, timeout or transfer error.
 */
public class NetworkException extends RequestException {

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
