package me.add1.http;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.add1.exception.ApiException;
import me.add1.exception.InvalidRequestException;
import me.add1.exception.RequestException;
import me.add1.http.response.ResponseParser;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * One call to the server: method, URI and name-value pairs, the parser of its response and the
 * callbacks it ends with.
 */
public abstract class Request<T> {
    private static final int GET = 1;
    private static final int POST = 2;

    private static final AtomicInteger nextCallId = new AtomicInteger();

    private final int callId = nextCallId.incrementAndGet();
    private final int method;
    private URI uri;
    private final List<? extends NameValuePair> nvps;
    private ResponseParser<T> parser;
    private StatusCallback<?> statusCallback;

    /**
     * Queued before lower priorities.
     */
    protected int priority;

    /**
     * When set, the response is streamed to it and the socket gets a longer timeout on mobile.
     */
    protected OutputStream resStream;

    public Request(int method, URI uri, List<? extends NameValuePair> nvps) {
        this.method = method;
        this.uri = uri;
        this.nvps = nvps;
    }

    /**
     * GET puts the pairs in the query, POST sends them as a url-encoded form. Any other method
     * or a missing URI is invalid.
     */
    public HttpUriRequest obtainRequest() throws ApiException,
            InvalidRequestException {
        if (uri == null)
            throw new InvalidRequestException("no URI");
        HttpUriRequest request;
        if (method == GET) {
            URI target = uri;
            if (nvps != null && !nvps.isEmpty()) {
                target = URI.create(uri + (uri.getRawQuery() == null ? "?" : "&")
                        + URLEncodedUtils.format(nvps, "UTF-8"));
            }
            request = new HttpGet(target);
        } else if (method == POST) {
            HttpPost post = new HttpPost(uri);
            if (nvps != null) {
                try {
                    post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new ApiException(-65534, e);
                }
            }
            request = post;
        } else {
            throw new InvalidRequestException("unknown method " + method);
        }
        processReadyRequest(request);
        return request;
    }

    /**
     * Last change to the outgoing request before it is sent, such as extra headers.
     */
    public abstract void processReadyRequest(HttpRequest request);

    public abstract void onComplete(T result);

    public abstract void onFailure(RequestException e);

    public int getCallId() {
        return callId;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Used to follow a redirect.
     */
    public void setUri(URI uri) {
        this.uri = uri;
    }

    public ResponseParser<T> getParser() {
        return parser;
    }

    public void setParser(ResponseParser<T> parser) {
        this.parser = parser;
    }

    public StatusCallback<?> getStatusCallback() {
        return statusCallback;
    }

    public void setStatusCallback(StatusCallback<?> statusCallback) {
        this.statusCallback = statusCallback;
    }

    public OutputStream getResStream() {
        return resStream;
    }
}
