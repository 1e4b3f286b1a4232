package me.add1.http;

/**
 * Set on a request to receive its status while the response is read.
 */
public interface StatusCallback<S> {

    public void statusCallback(S status);
}
