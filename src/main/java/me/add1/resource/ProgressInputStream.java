/*
 * Wraps an input stream and, on each read, adds the bytes read to a Progress sized to the expected
 * total, then passes that Progress to the optional ProgressCallback. reset rewinds the stream and
 * starts a fresh Progress, while skip passes straight through without counting.
 */
package me.add1.resource;

import java.io.IOException;
import java.io.InputStream;

import me.add1.http.ProgressCallback;

/**
 * Wrapper class for get an notification in downloading.
 */
public class ProgressInputStream extends InputStream {
    InputStream stream;
    /**
     * Kept so that reset can build a new Progress of the same size.
     */
    long totalLength; // total length of transfer
    ProgressCallback.Progress progress;

    ProgressCallback listener;

    /**
     * A null stream is refused at once with an IOException.
     */
    public ProgressInputStream(InputStream is, long totalLength,
            ProgressCallback options) throws IOException {
        super();
        if (is == null) {
            throw new IOException();
        }
        this.totalLength = totalLength;
        listener = options;
        progress = new ProgressCallback.Progress(totalLength);
        stream = is;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        int data = stream.read();
        // At end of stream nothing is counted, but the callback still fires with the unchanged
        // progress.
        if (data != -1)
            progress.add(1); // =1 bytes
        if (listener != null)
            listener.statusCallback(progress);
        return data;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int length = stream.read(buffer);
        progress.add(length);
        // The callback runs on every read, synchronously on the reading thread.
        if (listener != null)
            listener.statusCallback(progress);
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        int length = stream.read(buffer, offset, byteCount);
        progress.add(length);
        if (listener != null)
            listener.statusCallback(progress);
        return length;
    }

    @Override
    public synchronized void reset() throws IOException {
        // The stream is rewound first, so a failing reset leaves the progress as it was.
        stream.reset();
        progress = new ProgressCallback.Progress(totalLength); // reset progress
        if (listener != null)
            listener.statusCallback(progress);
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // if skip some data, just ignore.
        return stream.skip(byteCount);
    }
}
