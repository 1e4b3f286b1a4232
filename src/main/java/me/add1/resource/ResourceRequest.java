/*
 * Base for download callbacks. The constructor accepts only http or https Uris, and createRequest
 * builds a FileRequest for the Uri with this object as its owner, the optional progress options as
 * its status callback, and a ResourceResponseParser that stores the body through the manager.
 */
package me.add1.resource;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import me.add1.http.ProgressCallback;
import me.add1.http.Request;

/**
 * Download request for storing a resource to disk.
 *
 *
 */
public abstract class ResourceRequest implements FileTarget {
    private ResourceManager manager;
    private ProgressCallback options;
    private Resource resource;

    public ResourceRequest(ResourceManager manager, Resource resource)
            throws URISyntaxException {
        this(manager, resource, null);
    }

    public ResourceRequest(ResourceManager manager, Resource resource,
            ProgressCallback options) throws URISyntaxException {
        String scheme = resource.getUri().getScheme();

        // A Uri with no scheme, or one such as file or content, fails here with
        // URISyntaxException, as does an upper-case HTTP, since equals is case-sensitive.
        if (scheme == null || !(scheme.equals("http") || scheme.equals("https")))
            throw new URISyntaxException(resource.getUri().toString(),
                    "scheme invilidate fail");
        this.manager = manager;
        this.options = options;
        this.resource = resource;
    }

    public Request<File> createRequest() {
        Request<File> request = new FileRequest(this, 1,
                URI.create(resource.getUri().toString()), null);

        if (options != null)
            request.setStatusCallback(options);

        request.setParser(new ResourceResponseParser(manager, resource));
        return request;
    }

}
