package me.add1.http;

import me.add1.exception.RequestException;

/**
 * Result of a request, called on the thread that ran it.
 */
public interface ResourceCallback<T> {

    public void onComplete(Request<T> request, Object result);

    public void onFailure(Request<T> request, RequestException e);
}
