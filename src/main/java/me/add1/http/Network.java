package me.add1.http;

import me.add1.exception.RequestException;

/**
 * Sends requests, either in the background or on the calling thread.
 */
public interface Network {

    /**
     * Runs the request in the background and reports through its callbacks. Returns its call id.
     */
    public <T> int enqueue(Request<T> request);

    /**
     * Runs the request on the calling thread and returns its parsed result.
     */
    public <T> T execute(Request<T> request) throws RequestException;
}
