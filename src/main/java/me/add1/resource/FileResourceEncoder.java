/*
 * Stores downloaded resources of any type in the DiskCache keyed by the resource's Uri, and
 * returns the cached file by the same key. Each method does nothing, or returns null, when the
 * cache, the resource or its Uri is null. writeWithProgress routes the stream through a
 * ProgressInputStream before writing.
 */
package me.add1.resource;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.add1.cache.DiskCache;
import me.add1.http.ProgressCallback;

public class FileResourceEncoder implements ResourceEncoder<File> {
    public DiskCache cache;

    public FileResourceEncoder(Context context, DiskCache cache) {
        super();
        this.cache = cache;
    }

    @Override
    public File getFile(Resource resource) {
        if (cache == null || resource == null || resource.getUri() == null)
            return null;
        return cache.getFile(resource.getUri());
    }

    @Override
    public void write(Resource resource, InputStream in) throws IOException {
        if (cache == null || resource == null || resource.getUri() == null)
            return;
        cache.put(resource.getUri(), in);
    }

    @Override
    public void writeWithProgress(Resource resource, InputStream in,
            long contentLength, ProgressCallback options) throws IOException {
        // Checked here as well, before the stream is wrapped, so a missing resource never reaches
        // ProgressInputStream.
        if (cache == null || resource == null || resource.getUri() == null)
            return;
        ProgressInputStream pis = new ProgressInputStream(in, contentLength,
                options);
        write(resource, pis);
    }

}
