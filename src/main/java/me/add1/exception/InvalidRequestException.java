package me.add1.exception;

/**
 * The request could not be built from its method, URI and parameters.
 */
public class InvalidRequestException extends RequestException {

    public InvalidRequestException(String message) {
        super(message);
    }
}
