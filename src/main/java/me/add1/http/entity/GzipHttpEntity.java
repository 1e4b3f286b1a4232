/*
 * Wraps another HTTP entity so that its body is gzip-compressed as it is written out. writeTo
 * pipes the wrapped entity through a GZIPOutputStream, while the other methods report the wrapped
 * entity's own properties.
 */
package me.add1.http.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

public class GzipHttpEntity extends AbstractHttpEntity {

    HttpEntity wrapped;

    public GzipHttpEntity(HttpEntity entity) {
        super();
        this.wrapped = entity;
        // The body keeps the wrapped entity's media type; gzip is its content encoding.
        setContentType(entity.getContentType());
        setContentEncoding("gzip");
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        return wrapped.getContent();
    }

    @Override
    public long getContentLength() {
        return wrapped.getContentLength();
    }

    /**
     * Always reported as chunked, since the compressed size is only known once writing is done.
     */
    @Override
    public boolean isChunked() {
        return true;
    }

    @Override
    public boolean isRepeatable() {
        return wrapped.isRepeatable();
    }

    @Override
    public boolean isStreaming() {
        return wrapped.isStreaming();
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The caller's stream is wrapped, not replaced, so finish below completes the gzip data
        // without closing outstream.
        GZIPOutputStream gzipos = new GZIPOutputStream(outstream);
        wrapped.writeTo(gzipos);
        // writes the remaining compressed data and the gzip trailer
        gzipos.finish();
    }

}
