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

    /**
     * May be null. The manager is then still updated and notified.
     */
    final FileTarget listener; // a callback to close layer

    final ResourceManager manager2; // to cache manager

    final Resource resource2;

    /**
     * owner becomes manager2 and is used for notification; manager goes to the superclass for
     * storage.
     */
    ListenedResourceRequest(ResourceManager owner, ResourceManager manager,
            Resource resource, FileTarget listener, Resource resource2)
            throws URISyntaxException {
        super(manager, resource);
        this.manager2 = owner;
        this.listener = listener;
        this.resource2 = resource2;
    }

    public void notifyComplete(Request<File> req, File result) {
        if (listener != null)
            listener.onComplete(req, result);
        // Observable sends nothing unless setChanged comes first.
        manager2.setChanged();
        // Cleared before notifying, so an observer that loads the resource again gets a new
        // request.
        manager2.pendingRequests.remove(resource2);
        manager2.notifyObservers(manager2.new ResourceEvent(resource2, true));
        Log.d("requestResource", result.getPath());
    }

    @Override
    public void onComplete(Request req, Object result) {
        notifyComplete(req, (File) result);
    }

    @Override
    public void onFailure(Request<File> req, RequestException e) {
        if (listener != null)
            listener.onFailure(req, e);

        manager2.setChanged();
        manager2.pendingRequests.remove(resource2);
        manager2.notifyObservers(manager2.new ResourceEvent(resource2, false));
        Log.d("requestResource", e.getMessage());
    }

}
