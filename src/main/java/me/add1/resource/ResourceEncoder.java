package me.add1.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.add1.http.ProgressCallback;

/**
 * Encoder  for read an {@link InputStream} to memory cache or disk cache
 */
public interface ResourceEncoder<T> {

    /**
     * Returns the stored file for the resource, or null when nothing is stored for it.
     */
    public File getFile(Resource resource);

    /**
     * Read the {@link InputStream} to storage
     */
    public void write(Resource resource, InputStream in) throws IOException;

    /**
     * Read the {@link InputStream} to storage, with the progress notification.
     */
    public void writeWithProgress(Resource resource, InputStream in,
            long contentLength, ProgressCallback options) throws IOException;

}
