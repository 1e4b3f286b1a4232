/*
 * Stores downloaded image resources in a ResourceCache keyed by the resource's Uri, and looks up
 * the cached file by the same key. writeWithProgress wraps the stream in a ProgressInputStream, so
 * that reading it during the store reports progress.
 */
package me.add1.resource;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.add1.cache.ResourceCache;
import me.add1.http.ProgressCallback;

public class BitmapResourceEncoder implements ResourceEncoder<BitmapDrawable> {
    ResourceCache cache;

    /**
     * The context is not kept; only the cache is stored.
     */
    public BitmapResourceEncoder(Context context, ResourceCache cache) {
        super();
        this.cache = cache;
    }

    @Override
    public File getFile(Resource resource) {
        return cache.getFile(resource.getUri());
    }

    @Override
    public void write(Resource resource, InputStream in) throws IOException {
        cache.put(resource.getUri(), in);
    }

    @Override
    public void writeWithProgress(Resource resource, InputStream in,
            long contentLength, ProgressCallback options) throws IOException {
        ProgressInputStream pis = new ProgressInputStream(in, contentLength,
                options);
        write(resource, pis);
    }

}
