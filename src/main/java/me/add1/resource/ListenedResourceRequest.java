/*
 * A ResourceRequest that, once its download ends, calls the optional FileTarget, removes the
 * resource's entry from the loader's pending map and notifies the loader's observers with a
 * ResourceEvent marking success or failure. The order within each branch matters: setChanged has
 * to come before notifyObservers, or Observable sends nothing.
 */
package me.add1.resource;

import android.util.Log;

import java.io.File;
import java.net.URISyntaxException;

import me.add1.exception.RequestException;
import me.add1.http.Request;

/**
 * {@link ResourceRequest} with a listener
 *
 * @hide
 */
class ListenedResourceRequest extends ResourceRequest {

    final FileTarget listener; // a callback to close layer

    final ResourceManager loader; // to cache manager

    final Resource pendingResource;

    /**
     * owner becomes loader and is used for notification; manager goes to the superclass for
     * storage.
     */
    ListenedResourceRequest(ResourceManager owner, ResourceManager manager,
            Resource resource, FileTarget listener, Resource pendingResource)
            throws URISyntaxException {
        super(manager, resource);
        this.loader = owner;
        this.listener = listener;
        this.pendingResource = pendingResource;
    }

    public void notifyComplete(Request<File> req, File result) {
        if (listener != null)
            listener.onComplete(req, result);
        loader.setChanged();
        // Removing the entry lets the next load of the same Uri start a new request instead of
        // getting this finished one.
        loader.pendingRequests.remove(pendingResource);
        loader.notifyObservers(loader.new ResourceEvent(pendingResource, true));
        Log.d("requestResource", result.getPath());
    }

    @Override
    public void onComplete(Request req, Object result) {
        // An untyped override; the result is cast to File, which is what FileRequest delivers.
        notifyComplete(req, (File) result);
    }

    @Override
    public void onFailure(Request<File> req, RequestException e) {
        if (listener != null)
            listener.onFailure(req, e);

        loader.setChanged();
        loader.pendingRequests.remove(pendingResource);
        loader.notifyObservers(loader.new ResourceEvent(pendingResource, false));
        Log.d("requestResource", e.getMessage());
    }

}
