/*
 * A file download request that hands its outcome to the owning ResourceRequest: success goes
 * through deliver to owner.onComplete, and failure goes to owner.onFailure, each with this
 * request.
 */
package me.add1.resource;

import java.io.File;
import java.net.URI;
import java.util.List;

import me.add1.exception.RequestException;
import me.add1.http.Request;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

/**
 * Downloading file request.
 *
 *
 */
class FileRequest extends Request<File> {
    final ResourceRequest owner;

    FileRequest(ResourceRequest owner, int method, URI uri,
            List<? extends NameValuePair> nvps) {
        super(method, uri, nvps);
        this.owner = owner;
    }

    public void deliver(File result) {
        owner.onComplete(this, result);
    }

    @Override
    public void onComplete(File result) {
        deliver(result);
    }

    @Override
    public void onFailure(RequestException e) {
        owner.onFailure(this, e);
    }

    /**
     * Adds nothing to the outgoing HTTP request before it is sent.
     */
    @Override
    public void processReadyRequest(HttpRequest request) {
    }
}
