package me.add1.resource;

import android.util.Log;

import java.io.File;
import java.net.URISyntaxException;

import me.add1.exception.RequestException;
import me.add1.http.ProgressCallback;
import me.add1.http.Request;

/**
 * Forwards the download result to the optional callback, drops the resource
 * from the loader's pending requests and tells the loader's observers.
 */
class DownloadCallback extends ResourceRequest {

    final ResourceManager loader;
    final Resource pendingResource;
    final FileTarget callback;

    /**
     * The superclass runs the request against manager, while pending-request removal and
     * notifications go to loader; pendingResource is the pending key, which may differ from resource.
     */
    DownloadCallback(ResourceManager loader, ResourceManager manager, Resource resource, ProgressCallback options, FileTarget callback, Resource pendingResource) throws URISyntaxException {
        super(manager, resource, options);
        this.loader = loader;
        this.callback = callback;
        this.pendingResource = pendingResource;
    }

    public void finishLoad(Request<File> r, File file) {

        // The caller's callback runs first, so during it pendingResource is still in pendingRequests.
        if (callback != null) {
            callback.onComplete(r, file);
        }

        // setChanged must come first, or notifyObservers sends nothing.
        loader.setChanged();
        loader.pendingRequests.remove(pendingResource);
        loader.notifyObservers(loader.new ResourceEvent(pendingResource, true));

        Log.d("requestResource", file.getPath());
    }

    @Override
    public void onComplete(Request r, Object result) {
        // A result that is not a File throws ClassCastException here.
        finishLoad (r, (File) result);
    }

    @Override
    public void onFailure(Request<File> r, RequestException e) {

        if (callback != null) {
            callback.onFailure(r, e);
        }

        loader.setChanged();
        loader.pendingRequests.remove(pendingResource);
        loader.notifyObservers(loader.new ResourceEvent(pendingResource, false));

        Log.d("requestResource", e.getMessage());
    }


}
