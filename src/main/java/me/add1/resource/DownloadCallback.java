package me.add1.resource;

import android.util.Log;

import java.io.File;
import java.net.URISyntaxException;

import me.add1.exception.RequestException;
import me.add1.http.Request;
import me.add1.http.RequestOptions;

/**
 * Forwards the download result to the optional callback, drops the resource
 * from the loader's pending requests and tells the loader's observers.
 */
class DownloadCallback extends ResourceRequest {

    final ResourceManager loader;
    final Resource resource3;
    final FileTarget callback2;

    /**
     * The superclass runs the request against manager, while pending-request removal and
     * notifications go to loader; resource3 is the pending key, which may differ from resource.
     */
    DownloadCallback(ResourceManager loader, ResourceManager manager, Resource resource, RequestOptions options, FileTarget callback2, Resource resource3) throws URISyntaxException {
        super(manager, resource, options);
        this.loader = loader;
        this.callback2 = callback2;
        this.resource3 = resource3;
    }

    public void finishLoad(Request<File> r, File file) {

        // The caller's callback runs first, so during it resource3 is still in pendingRequests.
        if (callback2 != null) {
            callback2.onComplete(r, file);
        }

        // setChanged must come first, or notifyObservers sends nothing.
        loader.setChanged();
        loader.pendingRequests.remove(resource3);
        loader.notifyObservers(loader.new ResourceEvent(resource3, true));

        Log.d("requestResource", file.getPath());
    }

    @Override
    public void onComplete(Request r, Object result) {
        // A result that is not a File throws ClassCastException here.
        finishLoad (r, (File) result);
    }

    @Override
    public void onFailure(Request<File> r, RequestException e) {

        if (callback2 != null) {
            callback2.onFailure(r, e);
        }

        loader.setChanged();
        loader.pendingRequests.remove(resource3);
        loader.notifyObservers(loader.new ResourceEvent(resource3, false));

        Log.d("requestResource", e.getMessage());
    }


}
