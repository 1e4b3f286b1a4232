/*
 * Turns a download response into a cached File. It asks the manager for an encoder matching the
 * content type, has that encoder write the body under the resource's Uri (gunzipped first on the
 * gzip path), and returns the encoder's file for that Uri. Progress is reported only when the
 * status callback is a ProgressCallback, and the entity is consumed after storing.
 */
package me.add1.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import me.add1.exception.ApiException;
import me.add1.exception.ParseException;
import me.add1.http.ProgressCallback;
import me.add1.http.StatusCallback;
import me.add1.http.response.ResponseParser;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class ResourceResponseParser implements ResponseParser {

    private ResourceManager manager;
    private Resource resource;

    public ResourceResponseParser(ResourceManager manager, Resource resource) {
        super();
        this.resource = resource;
        this.manager = manager;
    }

    @Override
    public void onHeaderParsed(Header[] headers) {
    }

    private File storeFile(ResourceEncoder encoder, InputStream in)
            throws IOException {
        encoder.write(resource, in);
        // The file is looked up after writing, so it is the one the encoder just stored; the image
        // encoder looks it up in the ResourceCache, the default encoder in the DiskCache.
        return encoder.getFile(resource);
    }

    private File storeFile(ResourceEncoder encoder, InputStream in, long length,
            ProgressCallback options) throws IOException {
        encoder.writeWithProgress(resource, in, length, options);
        return encoder.getFile(resource);
    }

    public File parseFile(HttpEntity entity, StatusCallback<?> options)
            throws IOException, ParseException {
        File file;

        // Only ProgressCallback carries a progress listener. Other status callbacks store the stream
        // without progress.
        if (options instanceof ProgressCallback) {
            file = storeFile(manager.selectEncoder(entity),
                    entity.getContent(), entity.getContentLength(),
                    (ProgressCallback) options);
        } else {
            file = storeFile(manager.selectEncoder(entity), entity.getContent());
        }

        // Consuming the entity after the store releases any content the encoder did not read.
        entity.consumeContent();
        return file;
    }

    public File parseGzipFile(HttpEntity entity, StatusCallback<?> options)
            throws IOException, ParseException, ApiException {
        File file;

        if (options instanceof ProgressCallback) {
            // The GZIPInputStream sits inside the progress stream, so progress counts decompressed
            // bytes.
            file = storeFile(
                    manager.selectEncoder(entity),
                    new GZIPInputStream(entity.getContent()),
                    entity.getContentLength(),
                    (ProgressCallback) options);
        } else {
            file = storeFile(manager.selectEncoder(entity), new GZIPInputStream(
                    entity.getContent()));
        }

        entity.consumeContent();
        return file;
    }

    @Override
    public Object parse(HttpEntity entity, StatusCallback options)
            throws IOException, ParseException, ApiException {
        return parseFile(entity, options);
    }

    @Override
    public Object parseGzip(HttpEntity entity, StatusCallback options)
            throws IOException, ParseException, ApiException {
        return parseGzipFile(entity, options);
    }

}
